package com.fenvaro.lib.photos.editor.view;

import mode.EditorMode;

public abstract class ModeSwitchMap {
    // Maps each editor mode to its switch case index.
    public static final int[] MODE_CASES;

    static {
        // Sized by the enum's constant count, so modes that get no case keep the default 0.
        int[] cases = new int[EditorMode.values().length];
        try {
            cases[EditorMode.Poster.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[EditorMode.Collage.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cases[EditorMode.Free.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            cases[EditorMode.Splicing.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        MODE_CASES = cases;
    }
}
