/*
 * Carries the data of one editing action for EditHistory: the tool, its points, parts, layers,
 * parameters, shape, curve state and output size. The constructor fills in empty lists, default
 * sub-objects and fixed output dimensions.
 */
package app.editor.model3;

import java.util.ArrayList;
import java.util.List;

import editor.flip.CropTransformer;
import editor.flip.ImageTransformState;
import params.BlurParams;

public final class EditStep {
    public ToolType toolType;
    public List parts;
    public List points;
    public EffectParams paramState;
    public EffectSelection launcher;
    public CropTransformer extra;
    public List layers;
    public LayerShape shape;
    public CurveState curveState;
    public BlurParams curve;
    public ImageTransformState transform;
    public int level;
    public int outputWidth;
    public int outputHeight;
    public int maxEdge;


    public EditStep() {
        List list = new ArrayList();
        CurveState state = new CurveState();
        // Type 0 leaves the item list null, so items must be set before addItem is called on this
        // object.
        EffectParams params = new EffectParams(0);
        LayerShape layerShape = new LayerShape(0);
        List list2 = new ArrayList();
        this.toolType = null;
        this.points = null;
        this.launcher = null;
        this.level = 0;
        this.curve = null;
        this.layers = list;
        this.curveState = state;
        this.paramState = params;
        this.shape = layerShape;
        this.extra = null;
        this.transform = null;
        this.parts = list2;
        // Defaults to a 1080 by 1080 output and 1920 for maxEdge.
        this.outputWidth = 1080;
        this.outputHeight = 1080;
        this.maxEdge = 1920;
    }

    /**
     * Stores the caller's list itself, so changes the caller makes later show up here.
     */
    public final void setLayers(final List layers2) {
        this.layers = layers2;
    }

}
