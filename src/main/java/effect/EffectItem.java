package effect;

import app.filter.FilterType;

/**
 * One entry of an image's effect list: which filter it is and how strongly it applies. The
 * filter-specific settings live in the subclasses.
 */
public class EffectItem {
    public FilterType filterType;
    public float intensity;
    public float value;

    public EffectItem() {
        this(FilterType.ORIGINAL, 1.0F, 0.0F);
    }

    public EffectItem(FilterType filterType, float intensity, float value) {
        this.filterType = filterType;
        this.intensity = intensity;
        this.value = value;
    }

    public final void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    public final void setType(FilterType filterType) {
        setFilterType(filterType);
    }
}
