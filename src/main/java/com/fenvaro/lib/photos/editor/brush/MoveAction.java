/*
 * A serializable record of one moveTo point, which RecordedPath keeps so it can restart a contour
 * after deserialization.
 */
package com.fenvaro.lib.photos.editor.brush;

import java.io.Serializable;

public final class MoveAction implements PathAction, Serializable {

    private static final long serialVersionUID = -7198142191254133295L;

    /**
     * Points back at the path being serialized, so the stream stores a shared reference instead of
     * duplicating it.
     */
    final RecordedPath recordedPath;
    private float x;
    private float y;

    public MoveAction(RecordedPath recordedPath, float x, float y) {
        this.recordedPath = recordedPath;
        this.x = x;
        this.y = y;
    }
    @Override
    public ActionType getType() {
        return ActionType.MOVE_TO;
    }
    @Override
    public float getX() {
        return x;
    }
    @Override
    public float getY() {
        return y;
    }
}
