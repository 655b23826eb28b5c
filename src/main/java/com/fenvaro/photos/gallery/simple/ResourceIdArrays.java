package com.fenvaro.photos.gallery.simple;

// Attribute resource ids read together as styled attribute sets.
public abstract class ResourceIdArrays {

    /**
     * Keep this order, since styled attribute lookups return values by index in this array.
     */
    public static final int[] THEME_ATTRS = {2130968973, 2130969663, 2130969743, 2130969802};

    public static final int[] COLOR_ATTRS = {2130968652, 2130969689, 2130969758, 2130969885, 2130970060, 2130970164};
}
