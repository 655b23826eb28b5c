/*
 * A serializable record of one lineTo point, which RecordedPath stores and replays to rebuild its
 * segments.
 */
package com.fenvaro.lib.photos.editor.brush;

import java.io.Serializable;

public final class LineAction implements PathAction, Serializable {

    private static final long serialVersionUID = 8307137961494172589L;

    /**
     * The owning path is a RecordedPath that is itself being serialized, so Java serialization
     * writes this as a back-reference rather than a second copy.
     */
    final RecordedPath recordedPath;
    private float x;
    private float y;

    public LineAction(RecordedPath recordedPath, float x, float y) {
        this.recordedPath = recordedPath;
        this.x = x;
        this.y = y;
    }

    @Override
    public ActionType getType() {
        return ActionType.LINE_TO;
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
