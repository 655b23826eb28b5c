/*
 * Immutable event carrying a selection count and whether everything is selected, with equality and
 * hash over both fields.
 */
package app.event;

public final class SelectSizeChangeEvent {
    public final int size;
    public final boolean selectAll;

    public SelectSizeChangeEvent(int i, boolean z) {
        size = i;
        selectAll = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            if (obj instanceof SelectSizeChangeEvent) {
                SelectSizeChangeEvent other = (SelectSizeChangeEvent) obj;
                if (size != other.size) {
                    return false;
                }
                if (selectAll != other.selectAll) {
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
        // The hash is size × 31, plus 1 when selectAll is set. For example, size 3 with selectAll
        // gives 93 + 1 = 94, and size 3 without it gives 93.
        int i2 = size * 31;
        if (selectAll) {
            i = 1;
        } else {
            i = selectAll ? 1 : 0;
        }
        return i2 + i;
    }

    @Override
    public final String toString() {
        return "SelectSizeChangeEvent(size=" + size + ", selectAll=" + selectAll + ")";
    }
}
