package params;

import effect.EffectItem;

/**
 * The settings of one adjustment or filter (tune, LUT, sketch, fog, blur, skin, white balance,
 * vignette, mosaic, curves): a filter type and intensity plus the values its panel edits.
 */
public final class BlurParams extends EffectItem {
    public float centerX = 0.5F;
    public float centerY = 0.5F;
    public float radius;
    public float gradientRadius;
    public float secondaryGradientRadius;
    public float strength;
    public float softness;
    public float gradient;
    public float level;
    public float minValue;
    public float maxValue;
    public float amountSize;
    public float film;
    public float roughness;
    public float touchX;
    public float touchY;
    public int lut;
    public int lutRes;
    public int variant;
    public boolean effectMode;
    public boolean skipStroke;
    public boolean colorMode;
    public boolean useSketch;
    public boolean colorSketch;
    public CurveParams curve = new CurveParams();
}
