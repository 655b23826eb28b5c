/*
 * Immutable insets for a cover: left and right are given separately, and one vertical value fills
 * both top and bottom.
 */
package com.fenvaro.lib.photos.editor.view;

public final class CoverInsets {
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    public CoverInsets(int left, int vertical, int right) {
        this.left = left;
        this.right = right;
        this.top = vertical;
        this.bottom = vertical;
    }
}
