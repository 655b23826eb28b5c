package cutout;

import app.cutout.ui.CutoutActions;

/**
 * The callbacks EditorCutoutView gives its host: the same commands as CutoutActions, under the
 * name the editor's cutout view uses.
 */
public interface CutoutViewListener extends CutoutActions {
}
