package app.filter;

import android.content.Context;

import com.fenvaro.media.matrix.proc.algorithms.Algorithm;
import com.fenvaro.media.matrix.proc.algorithms.BlackWhiteAlgorithm;
import com.fenvaro.media.matrix.proc.algorithms.BrightnessAlgorithm;
import com.fenvaro.media.matrix.proc.algorithms.ColorTemperatureAlgorithm;
import com.fenvaro.media.matrix.proc.algorithms.ContrastAlgorithm;
import com.fenvaro.media.matrix.proc.algorithms.CurvesAlgorithm;
import com.fenvaro.media.matrix.proc.algorithms.DarkCornerAlgorithm;
import com.fenvaro.media.matrix.proc.algorithms.ExposureAlgorithm;
import com.fenvaro.media.matrix.proc.algorithms.FoggedAlgorithm;
import com.fenvaro.media.matrix.proc.algorithms.HueAlgorithm;
import com.fenvaro.media.matrix.proc.algorithms.LegacySketchAlgorithm;
import com.fenvaro.media.matrix.proc.algorithms.LensBlurAlgorithm;
import com.fenvaro.media.matrix.proc.algorithms.LookupTableAlgorithm;
import com.fenvaro.media.matrix.proc.algorithms.MosaicAlgorithm;
import com.fenvaro.media.matrix.proc.algorithms.NoiseAlgorithm;
import com.fenvaro.media.matrix.proc.algorithms.SaturationAlgorithm;
import com.fenvaro.media.matrix.proc.algorithms.ShadowsAlgorithm;
import com.fenvaro.media.matrix.proc.algorithms.SharpnessAlgorithm;
import com.fenvaro.media.matrix.proc.algorithms.SkinSmoothAlgorithm;
import com.fenvaro.media.matrix.proc.algorithms.VibranceAlgorithm;
import com.fenvaro.media.matrix.proc.algorithms.WhiteBalanceAlgorithm;

/**
 * One filter of the effect processor: the filter type and the GPU algorithm that renders it.
 * ORIGINAL, SKIN_ROSY and SKIN_WHITEN have no algorithm of their own (algorithm is null).
 */
public final class EffectConfig {
    public final FilterType filterType;
    public final Context context;
    public final Algorithm algorithm;

    public EffectConfig(FilterType filterType, Context context) {
        this.filterType = filterType;
        this.context = context;
        this.algorithm = createAlgorithm(filterType);
    }

    public static Algorithm createAlgorithm(FilterType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case SHARPEN: return new SharpnessAlgorithm();
            case CONTRAST: return new ContrastAlgorithm();
            case VIVIDNESS: return new VibranceAlgorithm();
            case BRIGHTNESS: return new BrightnessAlgorithm();
            case SATURATION: return new SaturationAlgorithm();
            case SHADOWS:
            case HIGH_LIGHT_AND_SHADOW: return new ShadowsAlgorithm();
            case EXPOSURE: return new ExposureAlgorithm();
            case HUE: return new HueAlgorithm();
            case BLACK_WHITE: return new BlackWhiteAlgorithm();
            case TEMPERATURE: return new ColorTemperatureAlgorithm();
            case BLUR:
            case LEN_BLUR: return new LensBlurAlgorithm();
            case GRAIN: return new NoiseAlgorithm();
            case LUT: return new LookupTableAlgorithm();
            case SKETCH: return new LegacySketchAlgorithm();
            case FOGGED: return new FoggedAlgorithm();
            case SKIN_SMOOTH: return new SkinSmoothAlgorithm();
            case VIGNETTE: return new DarkCornerAlgorithm();
            case W_BALANCE: return new WhiteBalanceAlgorithm();
            case CURVES: return new CurvesAlgorithm();
            case MOSAIC: return new MosaicAlgorithm();
            default: return null;
        }
    }
}
