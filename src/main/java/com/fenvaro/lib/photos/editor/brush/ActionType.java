/*
 * The two kinds of recorded path step that RecordedPath replays.
 */
package com.fenvaro.lib.photos.editor.brush;

public enum ActionType {
    LINE_TO, MOVE_TO,
}
