/*
 * Declares the editing commands and status callbacks that a cutout editing surface offers to its
 * callers.
 */
package app.cutout.ui;

public interface CutoutActions {
    void setEraserMode(boolean erase);

    void undo();

    void reset();

    void onCutoutFinished();

    void setStatusText(String s);

    void setBrushSize(int p);

    void clearCutout();
}
