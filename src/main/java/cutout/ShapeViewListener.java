package cutout;

import app.cutout.ui.CutoutActions;

/**
 * The callbacks the shape cutout view (com.fenvaro.cutout.view.ShapeView) gives its host when its
 * save ends: the CutoutActions commands.
 */
public interface ShapeViewListener extends CutoutActions {
}
