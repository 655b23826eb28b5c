package util;

import app.editor.util.EditorUtils;

/**
 * The name the cutout view uses for the editor's size helpers (dpToPx and the rest live in
 * EditorUtils, which the cutout fragment also imports under this name).
 */
public abstract class DensityUtils extends EditorUtils {
}
