package app.editor.model2;

import effect.EffectItem;
import app.filter.FilterType;

/**
 * Filter effect built on FilterType.ORIGINAL, with level, mode, strength and radius all starting
 * at zero.
 */
public final class FilterAdjust extends EffectItem {

    public int level = 0;

    public int mode = 0;

    public float strength = 0.0f;

    public float radius = 0.0f;

    /** The lowest value of the adjustment (its slider starts there); the tune panel offsets by it. */
    public float min = 0.0f;

    /** The highest value of the adjustment (its slider ends there). */
    public float max = 0.0f;

    /** Grain: the film amount and the roughness, both set from the tune panel's two grain sliders. */
    public float film = 0.0f;

    public float roughness = 0.0f;

    public FilterAdjust() {
        super(FilterType.ORIGINAL, 1.0f, 0f);
    }

}
