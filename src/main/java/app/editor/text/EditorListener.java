package app.editor.text;

/** The screen a layer reports its selection to (PhotoEditorActivity, CutoutBackgroundFragment); layers cast to it. */
public interface EditorListener {
}
