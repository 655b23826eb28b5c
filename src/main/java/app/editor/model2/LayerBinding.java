/*
 * Pairs an AspectRatio with a CropRatio in two mutable fields, with no logic.
 */
package app.editor.model2;

import app.collage.CropRatio;
import crop.AspectRatio;

public final class LayerBinding {

    public AspectRatio source;

    public CropRatio settings;

}
