/*
 * Immutable event carrying one enabled flag, with equality and hash based on that flag alone.
 */
package app.event;

public final class ViewPagerEnabledEvent {
    public final boolean enabled;

    public ViewPagerEnabledEvent(boolean z) {
        enabled = z;
    }

    @Override
    public final boolean equals(final Object obj) {
        // The same reference goes straight to true. Another ViewPagerEnabledEvent is equal only
        // with the same flag, and anything else, including null, is unequal.
        if (this != obj) {
            if (obj instanceof ViewPagerEnabledEvent) {
                ViewPagerEnabledEvent viewPagerEnabledEvent = (ViewPagerEnabledEvent) obj;
                if (enabled != viewPagerEnabledEvent.enabled) {
                    return false;
                }

            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i;
        // The hash is 1 for enabled and 0 for disabled.
        if (enabled) {
            i = 1;
        } else {
            i = enabled ? 1 : 0;
        }
        return i;
    }

    @Override
    public final String toString() {
        return "ViewPagerEnabledEvent(enabled=" + enabled + ")";
    }
}
