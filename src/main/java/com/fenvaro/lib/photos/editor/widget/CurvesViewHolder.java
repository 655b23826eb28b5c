/*
 * Holds one EditorCurvesView, fixed at construction.
 */
package com.fenvaro.lib.photos.editor.widget;

public final class CurvesViewHolder {

    public final EditorCurvesView view;

    public CurvesViewHolder(EditorCurvesView view) {
        this.view = view;
    }
}
