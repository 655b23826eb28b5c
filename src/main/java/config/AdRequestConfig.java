package config;

/**
 * Options for building preview render tasks: preserveAspect keeps the photo's aspect ratio,
 * keepAspect keeps the cell's (splicing). The third flag of the three-value form is not read.
 */
public final class AdRequestConfig {
    public final boolean preserveAspect;
    public final boolean keepAspect;
    /**
     * The third flag: the effect replaces the others (the filter and fx panels set it in Single
     * mode and clear it otherwise). The layers' createTasks do not read it.
     */
    public boolean exclusive;

    public AdRequestConfig(boolean preserveAspect, boolean keepAspect, boolean unused) {
        this.preserveAspect = preserveAspect;
        this.keepAspect = keepAspect;
        this.exclusive = unused;
    }

    /** The defaults: the photo keeps its aspect ratio. */
    public AdRequestConfig(int defaults) {
        this(true, false, false);
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    /** The filter panel's name for the same flag. */
    public void setMaskEnabled(boolean enabled) {
        this.exclusive = enabled;
    }
}
