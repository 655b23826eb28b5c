/*
 * Event whose single flag, expanded, is always true, so every instance equals every other and
 * hashes to 1.
 */
package app.event;

public final class HomeAppbarExpandEvent {
    /**
     * Set only by its initializer; no constructor can change it.
     */
    public final boolean expanded = true;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            if (obj instanceof HomeAppbarExpandEvent) {
                HomeAppbarExpandEvent other = (HomeAppbarExpandEvent) obj;
                if (expanded != other.expanded) {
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
        // Both branches yield 1, since expanded is always true.
        if (expanded) {
            i = 1;
        } else {
            i = expanded ? 1 : 0;
        }
        return i;
    }

    @Override
    public final String toString() {
        return "HomeAppbarExpandEvent(expanded=" + expanded + ")";
    }
}
