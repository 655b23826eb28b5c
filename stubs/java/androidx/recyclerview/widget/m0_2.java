// Stand-in for RecyclerView's private ItemTouchHelper gesture listener (R8 named it m0_2), the type MultiDelegate's
// gesture detector role (GestureDetectorCompat's) takes.
package androidx.recyclerview.widget;

import android.view.GestureDetector;

public class m0_2 extends GestureDetector.SimpleOnGestureListener {
}
