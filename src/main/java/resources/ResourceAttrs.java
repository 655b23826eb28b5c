/*
 * Holds fixed arrays of attribute ids that are passed in when reading styled attributes, where an
 * attribute's position in its array is the index it is read back under.
 */
package resources;

// Attribute id arrays used when reading styled attributes.
public abstract class ResourceAttrs {

    /**
     * Each array lists its ids in ascending order, as Android's styled-attribute lookup expects;
     * keep that order when adding an id, since inserting one shifts the index of every later
     * attribute.
     */
    public static final int[] themeAttrs = {16843173, 16843551, 16844359, 2130968637, 2130969395};

    public static final int[] paletteAttrs = {
            2130969187,
            2130969188,
            2130969189,
            2130969190,
            2130969191,
            2130969192,
            2130969193
    };

    public static final int[] layoutAttrs = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969185,
            2130969194,
            2130969195,
            2130969196,
            2130970116
    };

    public static final int[] textAttrs = {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };

    public static final int[] iconAttrs = {16843173, 16844052};
}
