// Stand-in for the string-building helper R8 outlined from ConstraintLayout's solver, as MultiRoleHolder's kind 2 calls it.
package text;

public final class StringUtil {
    private StringUtil() {
    }

    /** A builder that starts with s. */
    public static StringBuilder builder(String s) {
        return new StringBuilder(s);
    }
}
