/*
 * Holds a lookup table from each EditMode ordinal to a case number from 1 to 4, so that code can
 * switch on editor modes.
 */
package com.fenvaro.lib.photos.editor.view;

import options.EditMode;

public abstract class ModeSwitchMap {
    // Maps each editor mode to its switch case index.
    public static final int[] MODE_CASES;

    static {
        // Modes not assigned below keep slot 0; if a listed constant is absent at run time, its
        // NoSuchFieldError is caught and its slot also stays 0.
        int[] cases = new int[EditMode.values().length];
        try {
            cases[EditMode.Poster.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[EditMode.Collage.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cases[EditMode.Free.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            cases[EditMode.Splicing.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        MODE_CASES = cases;
    }
}
