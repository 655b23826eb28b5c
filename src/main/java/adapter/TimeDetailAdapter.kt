/*
 * Extends the media adapter so that, when built with mode 1, rows holding an EditorItemInfo are
 * shown as a TimeDetailHeader under view type 3, while other rows, and every row in any other
 * mode, go to the parent adapter. The three overrides must agree: getItemViewType tags the row,
 * onCreateViewHolder builds the header holder for that tag, and onBindViewHolder hands the item to
 * the header view.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.gallery.adapter2.MediaAdapter
import app.model2.EditorItemInfo
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotoSelectionCallbacks
import com.fenvaro.photos.gallery.simple.ui.media.MediaDiffListener
import com.fenvaro.photos.gallery.ui.fragment.time.detail.TimeDetailHeaderViewHolder
import com.fenvaro.photos.gallery.widget.TimeDetailHeader

class TimeDetailAdapter : MediaAdapter {
    /**
     * Fixed at construction; only the value 1 turns on header rows, and any other value leaves the
     * parent's behaviour unchanged.
     */
    val mode: Int

    constructor(
        inflater: LayoutInflater,
        mediaDiffListener: MediaDiffListener,
        photoSelectionCallbacks: PhotoSelectionCallbacks,
        int: Int
    ) : super(inflater, mediaDiffListener, photoSelectionCallbacks) {
        mode = int
    }

    override fun getItemViewType(position: Int): Int {
        when (mode) {
            1 ->
                return if (getItemAt(position) is EditorItemInfo) {
                    // 3 is the type that onCreateViewHolder matches to build a header holder.
                    3
                } else
                    super.getItemViewType(position)

            else ->
                return super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (mode) {
            1 -> {
                return if (viewType == 3) {
                    val context = parent.context
                    // The header view is created in code from the parent's context, not inflated,
                    // and becomes the holder's itemView, which onBindViewHolder casts back to
                    // TimeDetailHeader.
                    TimeDetailHeaderViewHolder(TimeDetailHeader(context))
                } else {
                    super.onCreateViewHolder(parent, viewType)
                }
            }

            else ->
                return super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            1 -> {
                val itemAt = getItemAt(position)
                // Both checks are needed: a header holder paired with a non-header item, or the
                // reverse, is passed to the parent's bind.
                if (holder is TimeDetailHeaderViewHolder && itemAt is EditorItemInfo) {
                    (holder.itemView as TimeDetailHeader).setData(itemAt)
                } else {
                    super.onBindViewHolder(holder, position)
                }
            }

            else -> {
                super.onBindViewHolder(holder, position)
            }
        }
    }
}
