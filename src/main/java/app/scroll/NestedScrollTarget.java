package app.scroll;

import androidx.core.widget.l_2;

/**
 * Marker type with no members of its own.
 */
public interface NestedScrollTarget extends l_2 {
}
