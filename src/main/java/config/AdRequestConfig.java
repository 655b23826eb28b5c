package config;

/**
 * Options for building preview render tasks. The second flag of the three-value form marks a task
 * that carries the whole filter list (a step restored: undo, redo, a closed panel), so the filters
 * shown before are dropped first; the photo layers read it as preserveAspect, the splicing layer as
 * keepAspect. The first flag is false wherever a task is built and is not read.
 */
public final class AdRequestConfig {
    public final boolean preserveAspect;
    public final boolean keepAspect;

    public AdRequestConfig(boolean preserveAspect, boolean keepAspect, boolean unused) {
        this.preserveAspect = keepAspect;
        this.keepAspect = keepAspect;
        this.maskEnabled = unused;
    }

    /** The multi-photo filter panel's name for setMaskEnabled. */
    public void setExclusive(boolean exclusive) {
        setMaskEnabled(exclusive);
    }

    /** The defaults: the task carries the whole filter list. */
    public AdRequestConfig(int defaults) {
        this(false, true, false);
    }

    /** The filter panel turns this on for LUT filters on a single photo (the preview is masked). */
    public boolean maskEnabled;

    public void setMaskEnabled(boolean enabled) {
        this.maskEnabled = enabled;
    }
}
