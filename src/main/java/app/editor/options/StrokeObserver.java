package app.editor.options;

/** Told when a brush or mask stroke has been added, so undo/redo controls can update. */
public interface StrokeObserver {

    void onStrokeAdded();
}
