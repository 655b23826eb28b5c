package com.fenvaro.lib.photos.editor.view;

/**
 * One brush shape in the brush panel: the icon shown for the shape (firstIcon), the icon shown for
 * its size (secondIcon), and the shape type handed to the brush.
 */
public final class BrushShape {
    public final int firstIcon;
    public final int secondIcon;
    public final int type;

    public BrushShape(int firstIcon, int secondIcon, int type) {
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.type = type;
    }
}
