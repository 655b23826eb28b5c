/*
 * Immutable event reporting whether selection mode is on, with equality and hash based on that
 * flag alone.
 */
package app.event;

public final class SelectModeEvent {
    public final boolean inSelectMode;

    public SelectModeEvent(boolean z) {
        inSelectMode = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            if (obj instanceof SelectModeEvent) {
                SelectModeEvent other = (SelectModeEvent) obj;
                if (inSelectMode != other.inSelectMode) {
                    return false;
                }
                return true;
            }
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int i;
        // The hash is 1 when in select mode and 0 otherwise, so the two possible events hash
        // apart.
        if (inSelectMode) {
            i = 1;
        } else {
            i = inSelectMode ? 1 : 0;
        }
        return i;
    }

    @Override
    public final String toString() {
        return "SelectModeEvent(inSelectMode=" + inSelectMode + ")";
    }
}
