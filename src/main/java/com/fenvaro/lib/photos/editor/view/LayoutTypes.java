package com.fenvaro.lib.photos.editor.view;

/**
 * The layouts panel's layout types (LayoutsFragment.layoutType): 0 collage, 1 free, 2 poster,
 * 3 splicing. value is the first of them, read where the panel branches on the type.
 */
public final class LayoutTypes {
    public static final int value = 0;
}
