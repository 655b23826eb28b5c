package config;

/**
 * Options for building preview render tasks: preserveAspect keeps the photo's aspect ratio,
 * keepAspect keeps the cell's (splicing). The third flag of the three-value form is not read.
 */
public final class AdRequestConfig {
    public final boolean preserveAspect;
    public final boolean keepAspect;
    /** The filter panels' flag that the effect just set excludes the other filter kinds. */
    public boolean exclusive;

    public AdRequestConfig(boolean preserveAspect, boolean keepAspect, boolean unused) {
        this.preserveAspect = preserveAspect;
        this.keepAspect = keepAspect;
        this.exclusive = unused;
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    /** The defaults: the photo keeps its aspect ratio. */
    public AdRequestConfig(int defaults) {
        this(true, false, false);
    }

    /** The filter panel turns this on for LUT filters on a single photo (the preview is masked). */
    public boolean maskEnabled;

    public void setMaskEnabled(boolean enabled) {
        this.maskEnabled = enabled;
    }
}
