/*
 * The shared view of a recorded step: its kind plus the x and y it targets.
 */
package com.fenvaro.lib.photos.editor.brush;

public interface PathAction {
    public ActionType getType();
    public float getX();
    public float getY();
}
