package options;

/** The role of the activity that hosts the photo editor (PhotoEditorActivity); panels check for it and cast. */
public interface EditorHost {
}
