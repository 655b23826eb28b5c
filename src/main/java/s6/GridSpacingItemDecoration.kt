/*
 * Sets per-item offsets for a grid. The horizontal margin is split across columns so that
 * neighbours sit one margin apart and the outer edges get none. Top and bottom get fixed sizes,
 * and the sides swap in right-to-left layouts. Mode 0 comes from the four-argument constructor and
 * reads caller-given dimension resources. Mode 1 comes from the context-only constructor, reads
 * the album dimensions and gives the adapter's last item its own bottom offset.
 */
package s6

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import util.DatabaseBuilderFactory
import photo.gallery.editor.R

class GridSpacingItemDecoration : RecyclerView.ItemDecoration {
    /**
     * Set by whichever constructor runs; getItemOffsets treats any value other than 0 as the album
     * layout.
     */
    val mode: Int
    val margin: Int
    val marginTop: Int
    val marginBottom: Int
    val rtl: Boolean
    /**
     * Read only when mode is not 0.
     */
    val lastItemBottom: Int

    constructor(
        context: Context,
        marginResource: Int,
        marginTopResource: Int,
        marginBottomResource: Int
    ) {
        mode = 0
        margin = context.resources.getDimensionPixelSize(marginResource)
        marginTop = context.resources.getDimensionPixelSize(marginTopResource)
        marginBottom = context.resources.getDimensionPixelSize(marginBottomResource)
        lastItemBottom = 1
        // Read once here, so this instance does not follow a later change of layout direction.
        rtl = DatabaseBuilderFactory.isRtl(context)
    }

    // Album grid: the last item gets its own bottom spacing
    constructor(context: Context) {
        mode = 1
        val resources = context.resources
        margin = resources.getDimensionPixelSize(R.dimen.album_margin_size)
        marginTop = resources.getDimensionPixelSize(R.dimen.album_margin_top)
        marginBottom = resources.getDimensionPixelSize(R.dimen.album_margin_bottom)
        lastItemBottom = resources.getDimensionPixelSize(R.dimen.album_last_item_bottom)
        rtl = DatabaseBuilderFactory.isRtl(context)
    }

    override fun getItemOffsets(rect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State) {
        when (mode) {
            0 -> {
                val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
                val totalSpanCount = (recyclerView.layoutManager as GridLayoutManager).spanCount
                // How many items of this span size fit in a row; with spanCount 4 and spanSize 2
                // it is 2, and a full-width item gets 1 and so no side offsets.
                val divisor = totalSpanCount / layoutParams.spanSize
                // Column index counted in items of this size, so a span-2 item at spanIndex 2 is
                // column 1.
                val columnIndex = layoutParams.spanIndex / layoutParams.spanSize

                // With margin 30 and divisor 3, columns 0, 1 and 2 get near/far sides of 0/20,
                // 10/10 and 20/0, so each gap is 30 and each item gives up 20 pixels.
                if (rtl) {
                    rect.right = columnIndex * margin / divisor
                    rect.left = margin - (columnIndex + 1) * margin / divisor
                } else {
                    rect.left = columnIndex * margin / divisor
                    rect.right = margin - (columnIndex + 1) * margin / divisor
                }

                rect.top = marginTop
                rect.bottom = marginBottom
            }

            else -> {
                val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
                val totalSpanCount = (recyclerView.layoutManager as GridLayoutManager).spanCount
                val divisor = totalSpanCount / layoutParams.spanSize
                val columnIndex = layoutParams.spanIndex / layoutParams.spanSize
                // NO_POSITION (-1) is returned for a view without a current adapter position; it
                // equals itemCount - 1 only when the adapter is empty.
                val position = recyclerView.getChildAdapterPosition(view)
                if (rtl) {
                    rect.right = columnIndex * margin / divisor
                    rect.left = margin - (columnIndex + 1) * margin / divisor
                } else {
                    rect.left = columnIndex * margin / divisor
                    rect.right = margin - (columnIndex + 1) * margin / divisor
                }

                rect.top = marginTop
                rect.bottom = marginBottom
                val adapter: RecyclerView.Adapter<*>? = recyclerView.getAdapter()
                // Replaces marginBottom rather than adding to it, and only for the last adapter
                // position; with no adapter the usual bottom is kept.
                if (adapter != null && position == adapter.itemCount - 1) {
                    rect.bottom = lastItemBottom
                }
            }
        }
    }
}
