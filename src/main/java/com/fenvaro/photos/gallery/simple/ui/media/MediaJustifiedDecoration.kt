/*
 * Sets item offsets, and the layout height of media cells, for a RecyclerView backed by a
 * MediaAdapter on a GridLayoutManager. The layout depends on the span count. Above two spans it is
 * a plain grid: media cells take fixedItemHeight, and the spacing is split evenly between columns.
 * At two spans or fewer it builds justified rows. MediaItems between non-media items are paired
 * and share one height, so that their widths fill a row, and a leftover single item either spreads
 * across the row or stays half width. Each call writes view.layoutParams.height as a side effect,
 * and lastNonMediaIndex holds the last scan result.
 */
package com.fenvaro.photos.gallery.simple.ui.media

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.BaseMediaItem
import app.gallery.adapter2.MediaAdapter
import com.fenvaro.photos.gallery.data.bean.MediaItem
import util.DatabaseBuilderFactory

/**
 * @ClassName MediaJustifiedDecoration
 */
class MediaJustifiedDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {
    //屏幕最小边长的一半
    val halfMinScreenSize: Int
    /**
     * Height given to every MediaItem cell in the grid mode above two spans. It starts at 0, so
     * those cells get height 0 until it is assigned.
     */
    var fixedItemHeight: Int = 0

    /**
     * Index of the nearest non-media item before the media item being decorated, or -1 when its
     * run starts at position 0. The loop below rewrites it for every media item before it is read.
     */
    var lastNonMediaIndex = -1

    /**
     * Read once from the system display metrics, so later rotations do not change it. A 1080 x
     * 2400 display gives 540, and twice this value serves as the row width below.
     */
    init {
        val heightPixels: Int = Resources.getSystem().getDisplayMetrics().heightPixels
        val widthPixels: Int = Resources.getSystem().getDisplayMetrics().widthPixels
        halfMinScreenSize = if (widthPixels <= heightPixels) widthPixels / 2 else heightPixels / 2
    }

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        //是否是从右到左
        val isRTL = DatabaseBuilderFactory.isRtl(view.context)
        // Both casts assume a GridLayoutManager and its LayoutParams; with any other type they
        // throw ClassCastException.
        val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
        val layoutManager = parent.layoutManager as GridLayoutManager
        val spanSize: Int = layoutParams.spanSize
        val spanIndex: Int = layoutParams.spanIndex
        val spanCounts: Int = layoutManager.spanCount
        //当前item的位置
        val itemPosition: Int = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter
        if (adapter == null || adapter !is MediaAdapter) {
            return
        }
        //超出数据范围的位置不处理
        if (itemPosition < 0 || itemPosition >= adapter.getItemCount()) {
            return
        }
        val item: BaseMediaItem = adapter.getItemAt(itemPosition)
        val isMediaItem = item is MediaItem
        if (spanCounts > 2) {
            if (isMediaItem) view.layoutParams.height = fixedItemHeight
            // A full-width item gets no side insets. From position 2 on, its top of -spacing
            // cancels the bottom spacing of the row above it.
            if (spanSize != spanCounts) {   // 不是头或者脚
                // With spacing 12 and three spans, left/right come out as 0/8, 4/4 and 8/0. Each
                // column loses 8 px, and every gap between columns totals 12.
                outRect.left = spanIndex * spacing / spanCounts
                outRect.right = spacing - (spanIndex + 1) * spacing / spanCounts
                outRect.bottom = spacing
            } else if (itemPosition > 1) {
                //非首个头部的顶部间距为 -spacing
                outRect.top = -spacing
            }
        } else {
            // Two spans or fewer: a MediaItem's height and side inset come from its own aspect
            // ratio and, when it is paired, its neighbour's. Other items only get the vertical
            // spacing set at the end.
            if (isMediaItem) {
                // Walks back to find where the run of media starts. If it reaches index 0 without
                // finding a non-media item, it leaves -1, as if a header sat just before position
                // 0.
                for (i in itemPosition downTo 0) {
                    val item = adapter.getItemAt(i)
                    if (item !is MediaItem) {
                        lastNonMediaIndex = i
                        break
                    } else if (i == 0 && isMediaItem) {
                        lastNonMediaIndex = -1
                    }
                }
                item as MediaItem
                // Width over height. A missing height counts as a square image.
                val aspectRatio = if (item.height > 0) item.width * 1f / item.height else 1f
                // An odd distance from the run start marks the first of a pair. After a header at
                // 3, items 4 and 6 are first and 5 and 7 second. With no header, 0, 2 and 4 are
                // first. In right-to-left layouts the flag is flipped, so it is true for the
                // second of a pair.
                var isLeftImage = (itemPosition - lastNonMediaIndex) % 2 == 1
                if (isRTL) isLeftImage = !isLeftImage
                // Left-to-right: the first of a pair adjusts outRect.right, the second
                // outRect.left, and a lone item stretches through a negative right inset.
                if (!isRTL) {
                    if (itemPosition + 1 < adapter.getItemCount()) {
                        val nextItem = adapter.getItemAt(itemPosition + 1)
                        // A first-of-pair item followed by a non-media item is the odd one out of
                        // its run and sits alone.
                        if (nextItem !is MediaItem && isLeftImage) {
                            // Example: with 540 and aspect 1.5 this gives 720. On an 1800 px
                            // parent the limit is 1200, so the cell gets a right inset of -540 and
                            // stretches over the empty second column. A portrait 0.5 gives 2160,
                            // which is too tall, so the cell keeps half width at 540 / 0.5 = 1080.
                            val measuredHeight = (halfMinScreenSize * 2 / aspectRatio).toInt()
                            //充满右侧屏幕
                            if (measuredHeight > parent.height * 2 / 3) {
                                view.layoutParams.height = (halfMinScreenSize / aspectRatio).toInt()
                            } else {
                                outRect.right = -halfMinScreenSize
                                view.layoutParams.height = measuredHeight
                            }
                        } else {
                            if (!isLeftImage) {
                                val rightItem = adapter.getItemAt(itemPosition - 1)
                                if (rightItem is MediaItem) {
                                    val rightAspectRatio =
                                        if (rightItem.height > 0) rightItem.width * 1f / rightItem.height else 1f
                                    // This is the second of a pair, matched with the item before
                                    // it. Both items get h = (row width - spacing) / (sum of
                                    // aspect ratios), so that h × aspect of each adds up to the
                                    // row minus the gap. For example, 540, spacing 8 and aspects
                                    // 1.5 and 1.0 give 1072 / 2.5 = 428.8, stored as 428.
                                    val rightHeight =
                                        (halfMinScreenSize * 2 - spacing) / (aspectRatio + rightAspectRatio)
                                    view.layoutParams.height = rightHeight.toInt()
                                    // Resizes the half-row cell toward the image width: 2 + 540 -
                                    // 428.8 × 1.5 = -101.2, truncated to -101. A negative inset
                                    // widens the cell, and a positive one narrows it.
                                    outRect.left =
                                        (spacing / 4 + halfMinScreenSize - rightHeight * aspectRatio).toInt()
                                }
                            } else {
                                // The condition above guarantees a MediaItem here. This item
                                // computes the same shared height as its partner, but adjusts its
                                // right side instead.
                                val nextItem = adapter.getItemAt(itemPosition + 1) as MediaItem
                                val nextAspectRatio =
                                    if (nextItem.height > 0) nextItem.width * 1f / nextItem.height else 1f
                                val currentWidth =
                                    (halfMinScreenSize * 2 - spacing) / (aspectRatio + nextAspectRatio)
                                view.layoutParams.height = currentWidth.toInt()
                                outRect.right =
                                    (spacing / 4 + halfMinScreenSize - currentWidth * aspectRatio).toInt()
                            }
                        }
                    } else {
                        if (isLeftImage) {
                            val measuredHeight = (halfMinScreenSize * 2 / aspectRatio).toInt()
                            //充满右侧屏幕
                            if (measuredHeight < parent.height * 2 / 3) {
                                outRect.right = -halfMinScreenSize
                                view.layoutParams.height = measuredHeight
                            } else {
                                view.layoutParams.height = (halfMinScreenSize / aspectRatio).toInt()
                            }
                        } else {
                            val rightItem = adapter.getItemAt(itemPosition - 1)
                            if (rightItem is MediaItem) {
                                val rightAspectRatio =
                                    if (rightItem.height > 0) rightItem.width * 1f / rightItem.height else 1f
                                val rightWidth =
                                    (halfMinScreenSize * 2 - spacing) / (aspectRatio + rightAspectRatio)
                                view.layoutParams.height = rightWidth.toInt()
                                outRect.left =
                                    (spacing / 4 + halfMinScreenSize - rightWidth * aspectRatio).toInt()
                            }
                        }
                    }
                } else {
                    // Right-to-left: reightItem is the previous item and leftItem the next one.
                    // The second of a pair joins the previous item through outRect.right. The
                    // first of a pair joins the next item through outRect.left. A lone item
                    // stretches through a negative left inset.
                    if (itemPosition + 1 < adapter.getItemCount() && itemPosition - 1 >= 0) {
                        val reightItem = adapter.getItemAt(itemPosition - 1)
                        val leftItem = adapter.getItemAt(itemPosition + 1)
                        if (reightItem !is MediaItem) {
                            if (leftItem is MediaItem) {
                                val leftAspectRatio =
                                    if (leftItem.height > 0) leftItem.width * 1f / leftItem.height else 1f
                                val leftWidth =
                                    (halfMinScreenSize * 2 - spacing) / (aspectRatio + leftAspectRatio)
                                view.layoutParams.height = leftWidth.toInt()
                                outRect.left =
                                    (spacing / 4 + halfMinScreenSize - leftWidth * aspectRatio).toInt()
                            } else {
                                val measuredHeight = (halfMinScreenSize * 2 / aspectRatio).toInt()
                                if (measuredHeight < parent.height * 2 / 3) {
                                    outRect.left = -halfMinScreenSize
                                    view.layoutParams.height = measuredHeight
                                } else {
                                    view.layoutParams.height = (halfMinScreenSize / aspectRatio).toInt()
                                }
                            }
                        } else {
                            // When the previous item is media, the second of a pair joins it. The
                            // first of a pair looks ahead, because the previous item belongs to
                            // the pair before it.
                            if (isLeftImage) {
                                val rightItem = reightItem as MediaItem
                                val rightAspectRatio =
                                    if (rightItem.height > 0) rightItem.width * 1f / rightItem.height else 1f
                                val rightWidth =
                                    (halfMinScreenSize * 2 - spacing) / (aspectRatio + rightAspectRatio)
                                view.layoutParams.height = rightWidth.toInt()
                                outRect.right =
                                    (spacing / 4 + halfMinScreenSize - rightWidth * aspectRatio).toInt()
                            } else {
                                if (leftItem is MediaItem) {
                                    val leftAspectRatio =
                                        if (leftItem.height > 0) leftItem.width * 1f / leftItem.height else 1f
                                    val leftWidth =
                                        (halfMinScreenSize * 2 - spacing) / (aspectRatio + leftAspectRatio)
                                    view.layoutParams.height = leftWidth.toInt()
                                    outRect.left =
                                        (spacing / 4 + halfMinScreenSize - leftWidth * aspectRatio).toInt()
                                } else {
                                    val measuredHeight = (halfMinScreenSize * 2 / aspectRatio).toInt()
                                    if (measuredHeight < parent.height * 2 / 3) {
                                        outRect.left = -halfMinScreenSize
                                        view.layoutParams.height = measuredHeight
                                    } else {
                                        view.layoutParams.height = (halfMinScreenSize / aspectRatio).toInt()
                                    }
                                }
                            }
                        }
                    } else if (itemPosition == 0) {
                        // The first adapter item has no predecessor, so it pairs with the next
                        // item if that is a media item, else it is laid out alone.
                        val leftItem =
                            if (itemPosition + 1 < adapter.getItemCount()) adapter.getItemAt(itemPosition + 1) else null
                        if (leftItem is MediaItem) {
                            val leftAspectRatio =
                                if (leftItem.height > 0) leftItem.width * 1f / leftItem.height else 1f
                            val leftWidth =
                                (halfMinScreenSize * 2 - spacing) / (aspectRatio + leftAspectRatio)
                            view.layoutParams.height = leftWidth.toInt()
                            outRect.left =
                                (spacing / 4 + halfMinScreenSize - leftWidth * aspectRatio).toInt()
                        } else {
                            val measuredHeight = (halfMinScreenSize * 2 / aspectRatio).toInt()
                            if (measuredHeight < parent.height * 2 / 3) {
                                outRect.left = -halfMinScreenSize
                                view.layoutParams.height = measuredHeight
                            } else {
                                view.layoutParams.height = (halfMinScreenSize / aspectRatio).toInt()
                            }
                        }
                    } else {
                        // This is the last adapter item past position 0. The second of a pair
                        // joins the item before it, and the first of a pair has no partner, so it
                        // is laid out alone.
                        if (isLeftImage) {
                            val rightItem = adapter.getItemAt(itemPosition - 1) as MediaItem
                            val rightAspectRatio =
                                if (rightItem.height > 0) rightItem.width * 1f / rightItem.height else 1f
                            val rightWidth =
                                (halfMinScreenSize * 2 - spacing) / (aspectRatio + rightAspectRatio)
                            view.layoutParams.height = rightWidth.toInt()
                            outRect.right =
                                (spacing / 4 + halfMinScreenSize - rightWidth * aspectRatio).toInt()
                        } else {
                            val measuredHeight = (halfMinScreenSize * 2 / aspectRatio).toInt()
                            if (measuredHeight < parent.height * 2 / 3) {
                                outRect.left = -halfMinScreenSize
                                view.layoutParams.height = measuredHeight
                            } else {
                                view.layoutParams.height = (halfMinScreenSize / aspectRatio).toInt()
                            }
                        }
                    }
                }
            }
            // Every item in this mode, media or not, gets half the spacing above and below, so
            // stacked rows end up one full spacing apart.
            outRect.top = spacing / 2
            outRect.bottom = spacing / 2
        }
    }
}
