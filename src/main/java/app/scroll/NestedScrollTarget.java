/*
 * Marker interface: implementers receive NestedScrollView scroll-change callbacks and add no
 * methods.
 */
package app.scroll;

import androidx.core.widget.NestedScrollView;

public interface NestedScrollTarget extends NestedScrollView.OnScrollChangeListener {
}
