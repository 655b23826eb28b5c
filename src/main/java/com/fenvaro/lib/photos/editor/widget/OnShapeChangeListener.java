package com.fenvaro.lib.photos.editor.widget;

import android.view.MotionEvent;

import app.editor.transform.AbstractStickerItem;
import app.editor.transform.ClipImageTool;
import template.LayoutDocument;

/**
 * What the canvas layers and the filter panel tell the editor: the strength bar, the picked poster
 * cell, the drag copy of a cell and touches on stickers and text. The editor's PhotoEditorBridge
 * implements it.
 */
public interface OnShapeChangeListener {
    void setToolsVisible(boolean visible);

    void updateProgress(int progress);

    void updateSelectionState(boolean hasSelection, boolean isDrag, boolean locked);

    void removeFloatingFragment();

    void openCategoryPanel();

    void applyEditLayer(ClipImageTool tool, boolean fromUser);

    void beginShapeDrag(MotionEvent event);

    void applyEffectParams(LayoutDocument doc, String name, int position);

    void handleLayerTouch(MotionEvent event, AbstractStickerItem item, boolean isSpecial);
}
