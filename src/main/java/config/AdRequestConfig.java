package config;

/**
 * Options for building preview render tasks: preserveAspect keeps the photo's aspect ratio,
 * keepAspect keeps the cell's (splicing). The third flag of the three-value form is not read.
 */
public final class AdRequestConfig {
    public final boolean preserveAspect;
    public final boolean keepAspect;

    public AdRequestConfig(boolean preserveAspect, boolean keepAspect, boolean unused) {
        this.preserveAspect = preserveAspect;
        this.keepAspect = keepAspect;
        this.maskEnabled = unused;
    }

    /** The multi-photo filter panel's name for setMaskEnabled. */
    public void setExclusive(boolean exclusive) {
        setMaskEnabled(exclusive);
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
