/*
 * Shows a horizontal strip of video frame thumbnails in a RecyclerView. updateThumbnails fills a
 * list of Thumbnail entries at evenly spaced times, with an empty entry at each end. The first
 * layout pass sizes the items from the view's width and creates a VideoThumbAdapter over that list
 * if no adapter is set. It then reports the frame count and item width to
 * mItemWidthChangeListener. Until that first layout, both width properties fall back to values
 * taken from the screen size.
 */
package com.fenvaro.photos.gallery.simple.widget.video.frame

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.video.thumb.ItemWidthChangeListener
import app.video.thumb.VideoThumbAdapter
import kotlin.math.max
import kotlin.math.min

class VideoThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Number of real frames, not counting the two end placeholders; this is the count reported to
     * the listener.
     */
    private var thumbnailCount = 0
    var mHalfScreenWidth: Int = 0
        get() {
            // Zero means unset, so the first read falls back to half the screen, using the long
            // side in landscape and the short side otherwise.
            if (field == 0) {
                field = if ((context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                    max(Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels) / 2
                } else {
                    min(Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels) / 2
                }
            }
            return field
        }
    var mItemWidth: Int = 0
        get() {
            // Zero means unset, so the fallback uses the same ratio as onLayout but from the
            // screen; e.g. a 1080 px short side in portrait gives 1080 / 8 = 135.
            if (field == 0) {
                field = if ((context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                    max(Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels) / 16
                } else {
                    min(Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels) / 8
                }
            }
            return field
        }

    private var videoUri: Uri? = null
    var mItemWidthChangeListener: ItemWidthChangeListener? = null
    /**
     * True until the first layout pass; later layouts keep the sizes and adapter set in that pass.
     */
    private var pendingLayout = true
    private val thumbnails = ArrayList<Thumbnail>()

    init {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun updateThumbnails(videoUri: Uri, durationUs: Long, thumbnailCount: Int) {
        // Compares URI strings, so a repeated call for the same video is ignored even if the
        // duration or count differ.
        if (TextUtils.equals(videoUri.toString(), this.videoUri?.toString())) {
            return
        }
        this.videoUri = videoUri
        this.thumbnailCount = thumbnailCount
        thumbnails.clear()
        for (i in 0 until thumbnailCount) {
            // Frame i sits at durationUs * i / thumbnailCount, computed in float; e.g. 10,000,000
            // µs and 4 frames give 0, 2,500,000, 5,000,000 and 7,500,000.
            val thumbnail = Thumbnail(videoUri, 0L + (durationUs * (i * 1.0f / thumbnailCount)).toLong())
            thumbnails.add(thumbnail)
        }
        // Empty placeholders at both ends of the strip
        thumbnails.add(0, Thumbnail(Uri.EMPTY, 0))
        thumbnails.add(Thumbnail(Uri.EMPTY, durationUs))
        // Before the first layout there is no adapter yet, so nothing is notified; onLayout then
        // creates the adapter over the already filled list.
        adapter?.notifyDataSetChanged()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (pendingLayout) {
            mHalfScreenWidth = (r - l) / 2
            // Per-item width is half the view width / 8 in landscape, else / 4; e.g.
            // a 1080 px view gives 540 and 135.
            mItemWidth = if ((context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)) mHalfScreenWidth / 8 else mHalfScreenWidth / 4
            if (adapter == null) {
                adapter = VideoThumbAdapter(context, thumbnails)
                (adapter as VideoThumbAdapter).thumbWidth = mHalfScreenWidth
                (adapter as VideoThumbAdapter).thumbHeight = mItemWidth
            }
            pendingLayout = false
            // Fires only on the first layout pass, so a listener set after it is not called from
            // here.
            mItemWidthChangeListener?.onItemWidthChange(thumbnailCount, mItemWidth)
        }
    }
}
