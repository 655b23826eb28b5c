/*
 * A public static array of sixteen integer resource ids in a fixed order; the abstract class
 * declares no other members.
 */
package app.theme.attrs;

public abstract class ThemeAttrs {
    public static final int[] themeAttributeIds = {
            2130969024,
            2130969025,
            2130969026,
            2130969027,
            2130969301,
            2130969385,
            2130969386,
            2130969387,
            2130969388,
            2130969389,
            2130969390,
            2130969391,
            2130969392,
            2130969393,
            2130969394,
            2130969712};
}
