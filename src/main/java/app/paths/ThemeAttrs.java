/*
 * Holds one shared static array of two attribute ids, in a fixed order.
 */
package app.paths;

public abstract class ThemeAttrs {
    public static final int[] attrIds = new int[]{2130968812, 2130968814};
}
