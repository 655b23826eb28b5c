/*
 * A card that shows one cover image with a title and subtitle, and keeps the following cover
 * already loaded in the second child of a ViewSwitcher that fades between them. bindTimeItem reads
 * the TimeItem's type and its flat data or grouped multipleData. It resets showingIndex (and, for
 * grouped items, the group's entry in selectedIndices) to 0 when out of range, fills the texts,
 * and loads the current and next image with Glide. coverSwapped decides which image view gets
 * which picture. startPlayback marks the view playing and posts a delayed message to a handler
 * that holds the view only through a WeakReference. Clicks on the play icon and the switcher are
 * relayed to onClickListenerDelegate.
 */
package com.fenvaro.photos.gallery.widget

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ViewSwitcher
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.data.TimeItem
import app.gallery.RotatingHandler
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.lang.ref.WeakReference
import kotlin.properties.Delegates
import photo.gallery.editor.R

class RoundPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? =
        null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle), View.OnClickListener {
    // Fields (not properties): RotatingHandler and PlayViewHolder read and write them directly.
    @JvmField
    var showingIndex = 0
    /**
     * Used only for multi-group items of types 1 and 2. A missing entry, or one past its group's
     * size, is reset to 0 during bind. Keys are never removed here, so stale entries for other
     * groups remain until overwritten.
     */
    @JvmField
    val selectedIndices: MutableMap<Int?, Int?> = LinkedHashMap() // <showingIndex, selectedIndex>
    /**
     * When false, coverImage gets the current picture and coverImageNext the following one; when
     * true the roles are reversed. bindTimeItem only reads this flag.
     */
    @JvmField
    var coverSwapped = false
    /**
     * Set by startPlayback and never cleared in this class; while it is true, later startPlayback
     * calls return at once.
     */
    @JvmField
    var playing = false
    /**
     * Affects only the text sizes of type 3 items.
     */
    @JvmField
    var showingDetail = false
    /**
     * Receives the clicked child (play icon or switcher), not this view; when null, clicks are
     * dropped.
     */
    var onClickListenerDelegate: OnClickListener? = null
    /**
     * notNull delegate: reading it before the first bindTimeItem throws IllegalStateException.
     */
    var currentItem: TimeItem by Delegates.notNull()
    /**
     * Runs on the main looper and holds this view through a WeakReference, so its pending delayed
     * messages do not keep the view reachable.
     */
    @JvmField
    val handler = RotatingHandler(Looper.getMainLooper(), WeakReference(this))
    @JvmField
    val viewSwitcher: ViewSwitcher
    @JvmField
    val coverImage: AppCompatImageView
    @JvmField
    val coverImageNext: AppCompatImageView
    @JvmField
    val playIcon: AppCompatImageView
    @JvmField
    val tvTitle: AppCompatTextView
    @JvmField
    val tvSubTitle: AppCompatTextView
    /**
     * Mirrors the attach state through onAttachedToWindow and onDetachedFromWindow; nothing in
     * this class reads it.
     */
    @JvmField
    var detached = false
    /**
     * Rebuilds texts and both loaded images from timeItem and the current index state, so it can
     * be called again with the same item after showingIndex or coverSwapped change. Out-of-range
     * indices go back to 0 rather than being taken modulo. Types other than 0 to 4 only update
     * currentItem.
     */
    fun bindTimeItem(timeItem: TimeItem) {
        currentItem = timeItem
        val itemType = timeItem.itemType
        val tvTitle = tvTitle
        val tvSubTitle = tvSubTitle
        var nextCover = coverImageNext
        var cover = coverImage
        // Entry used inside the following group; stays 0 when the selected entry does not exist in
        // that group.
        var nextShowingIndex = 0
        when (itemType) {
            // featured of the year
            2 -> {
                // Type 2 sets no text sizes, so sizes from an earlier bind of another type remain.
                tvTitle.text = context.getString(R.string.cgallery_time_featured_of_year)
                // With several groups, showingIndex picks the group and selectedIndices picks the
                // entry in it. With one group, showingIndex picks the entry in multipleData[0],
                // and an empty multipleData throws.
                if (currentItem.multipleData.size > 1) {
                    if (showingIndex >= currentItem.multipleData.size) {
                        showingIndex = 0
                    }
                    // Guarantees the selection read later with !! is non-null and inside the shown
                    // group.
                    if (null == selectedIndices[showingIndex] || selectedIndices[showingIndex]!! >= currentItem.multipleData[showingIndex].size) {
                        selectedIndices[showingIndex] = 0
                    }
                } else {
                    if (showingIndex >= currentItem.multipleData[0].size) {
                        showingIndex = 0
                    }
                }
                if (timeItem.multipleData.size > 1) {
                    // The subtitle always comes from the group's first entry, whichever entry is
                    // the cover.
                    val mediaItem = timeItem.multipleData[showingIndex][0]
                    if (mediaItem is FeaturedImageItem) {
                        tvSubTitle.text = mediaItem.label
                    } else if (mediaItem is FeaturedVideoItem) {
                        tvSubTitle.text = mediaItem.label
                    }
                    // Wraps to the first group after the last, e.g. with 3 groups, index 2 gives
                    // 0.
                    var nextIndex = showingIndex + 1
                    if (nextIndex >= timeItem.multipleData.size) {
                        nextIndex = 0
                    }
                    val selectedIndex = selectedIndices[showingIndex]!!
                    // Example: group sizes [3, 2], showingIndex 0, selection 2. nextIndex is 1, 2
                    // is not below 2, so the next cover is multipleData[1][0] while the current
                    // one is multipleData[0][2].
                    if (selectedIndex < currentItem.multipleData[nextIndex].size) {
                        nextShowingIndex = selectedIndex
                    }
                    // Swapped case: the current picture goes into coverImageNext and the following
                    // one into coverImage, matching the child the switcher shows.
                    if (coverSwapped) {
                        Glide.with(this).load(timeItem.multipleData[showingIndex][selectedIndex].queryUri)
                                .into(nextCover)
                        Glide.with(this).load(timeItem.multipleData[nextIndex][nextShowingIndex]
                                .queryUri).into(cover)
                    } else {
                        Glide.with(this).load(timeItem.multipleData[showingIndex][selectedIndex].queryUri)
                                .into(cover)
                        Glide.with(this).load(timeItem.multipleData[nextIndex][nextShowingIndex]
                                .queryUri).into(nextCover)
                    }
                } else {
                    val mediaItem = timeItem.multipleData[0][showingIndex]
                    if (mediaItem is FeaturedImageItem) {
                        tvSubTitle.text = mediaItem.label
                    } else if (mediaItem is FeaturedVideoItem) {
                        tvSubTitle.text = mediaItem.label
                    }
                    // Local that shadows the outer nextShowingIndex; wraps within the single
                    // group, e.g. size 4 and index 3 gives 0.
                    var nextShowingIndex = showingIndex + 1
                    if (nextShowingIndex >= timeItem.multipleData[0].size) {
                        nextShowingIndex = 0
                    }
                    if (coverSwapped) {
                        Glide.with(this).load(mediaItem.queryUri).into(nextCover)
                        Glide.with(this).load(timeItem.multipleData[0][nextShowingIndex].queryUri).into(cover)
                    } else {
                        Glide.with(this).load(mediaItem.queryUri).into(cover)
                        Glide.with(this).load(timeItem.multipleData[0][nextShowingIndex].queryUri).into(nextCover)
                    }
                }
            }
            // event header
            1 -> {
                // Types 0, 1 and 4 use 22/16 text sizes.
                tvTitle.textSize = 22F
                tvSubTitle.textSize = 16F
                if (currentItem.multipleData.size > 1) {
                    if (showingIndex >= currentItem.multipleData.size) {
                        showingIndex = 0
                    }
                    if (null == selectedIndices[showingIndex] || selectedIndices[showingIndex]!! >= currentItem.multipleData[showingIndex].size) {
                        selectedIndices[showingIndex] = 0
                    }
                    if (timeItem.multipleData.size > 1) {
                        // Title and range describe the shown group as a whole: album name of its
                        // first entry, and the bucketName of its first and last entries joined as
                        // "first~last" only when they differ.
                        tvTitle.text = timeItem.multipleData[showingIndex][0].albumName
                        var dateTaken = timeItem.multipleData[showingIndex][0].bucketName
                        val dateTakenTo = timeItem.multipleData[showingIndex][timeItem.multipleData[showingIndex].size - 1].bucketName
                        tvSubTitle.text = if (dateTaken == dateTakenTo) dateTaken else dateTaken + "~" + dateTakenTo
                        var nextIndex = showingIndex + 1
                        if (nextIndex >= timeItem.multipleData.size) {
                            nextIndex = 0
                        }
                        val selectedIndex = selectedIndices[showingIndex]!!
                        if (selectedIndex < currentItem.multipleData[nextIndex].size) {
                            nextShowingIndex = selectedIndex
                        }
                        if (coverSwapped) {
                            Glide.with(this).load(timeItem.multipleData[showingIndex][selectedIndex].queryUri).into(nextCover)
                            Glide.with(this).load(timeItem.multipleData[nextIndex][nextShowingIndex].queryUri).into(cover)
                        } else {
                            Glide.with(this).load(timeItem.multipleData[showingIndex][selectedIndex].queryUri).into(cover)
                            Glide.with(this).load(timeItem.multipleData[nextIndex][nextShowingIndex].queryUri).into(nextCover)
                        }
                    }
                } else {
                    if (showingIndex >= currentItem.multipleData[0].size) {
                        showingIndex = 0
                    }
                    // With one group the title and range come from the whole group and do not
                    // change with showingIndex; only the two images advance.
                    tvTitle.text = timeItem.multipleData[0][0].albumName
                    var dateTaken = timeItem.multipleData[0][0].bucketName
                    val dateTakenTo = timeItem.multipleData[0][timeItem.multipleData[0].size - 1].bucketName
                    tvSubTitle.text = if (dateTaken == dateTakenTo) dateTaken else dateTaken + "~" + dateTakenTo
                    var nextIndex = showingIndex + 1
                    if (nextIndex >= timeItem.multipleData[0].size) {
                        nextIndex = 0
                    }

                    if (coverSwapped) {
                        Glide.with(this).load(timeItem.multipleData[0][showingIndex].queryUri).into(nextCover)
                        Glide.with(this).load(timeItem.multipleData[0][nextIndex].queryUri).into(cover)
                    } else {
                        Glide.with(this).load(timeItem.multipleData[0][showingIndex].queryUri).into(cover)
                        Glide.with(this).load(timeItem.multipleData[0][nextIndex].queryUri).into(nextCover)
                    }
                }
            }
            // past today cover
            0 -> {
                tvTitle.textSize = 22F
                tvSubTitle.textSize = 16F
                tvTitle.text = context.getString(R.string.cgallery_time_past_today)
                // data must be non-empty, since data[0] is read after this reset.
                if (showingIndex >= currentItem.data.size) {
                    showingIndex = 0
                }
                // The subtitle follows the shown entry, unlike types 1, 3 and 4, which show a
                // first-to-last range.
                tvSubTitle.text = currentItem.data[showingIndex].bucketName
                var nextIndex = showingIndex + 1
                if (nextIndex >= timeItem.data.size) {
                    nextIndex = 0
                }
                if (coverSwapped) {
                    Glide.with(this).load(timeItem.data[showingIndex].queryUri).into(nextCover)
                    Glide.with(this).load(timeItem.data[nextIndex].queryUri).into(cover)
                } else {
                    Glide.with(this).load(timeItem.data[showingIndex].queryUri).into(cover)
                    Glide.with(this).load(timeItem.data[nextIndex].queryUri).into(nextCover)
                }
            }
            // detail covers
            3, 4 -> {
                // Type 3 uses the smaller text sizes (16/13) only outside the detail screen. Type
                // 4, or type 3 while showingDetail is set, uses 22/16.
                if (itemType == 3 && !showingDetail) {
                    tvTitle.textSize = 16F
                    tvSubTitle.textSize = 13F
                } else {
                    tvTitle.textSize = 22F
                    tvSubTitle.textSize = 16F
                }
                if (showingIndex >= currentItem.data.size) {
                    showingIndex = 0
                }
                // Title and range use the first and last entries regardless of showingIndex, with
                // the camera model appended after a space when present; data must be non-empty.
                var title = timeItem.data[0].albumName
                if (timeItem.data[0].cameraModel != null) {
                    title += " " + timeItem.data[0].cameraModel!!
                }
                tvTitle.text = title
                val dateTake = timeItem.data[0].bucketName
                val dateTakeTo = timeItem.data[timeItem.data.size - 1].bucketName
                tvSubTitle.text = if (dateTake == dateTakeTo) dateTake else "$dateTake~$dateTakeTo"
                var nextShowingIndex = showingIndex + 1
                if (nextShowingIndex >= timeItem.data.size) {
                    nextShowingIndex = 0
                }
                if (coverSwapped) {
                    Glide.with(this).load(timeItem.data[showingIndex!!].queryUri).into(nextCover)
                    Glide.with(this).load(timeItem.data[nextShowingIndex!!].queryUri).into(cover)
                } else {
                    Glide.with(this).load(timeItem.data[showingIndex!!].queryUri).into(cover)
                    Glide.with(this).load(timeItem.data[nextShowingIndex!!].queryUri).into(nextCover)
                }
                // Detail covers always hide the play icon; other types leave its visibility
                // unchanged.
                playIcon.visibility = View.GONE
            }
        }
    }

    /**
     * Posts message 0 to handler after 4 × 1000 = 4000 ms; the playing guard means repeated calls
     * queue no extra messages.
     */
    fun startPlayback(isAutoPlay: Boolean) {
        if (playing) {
            return
        }

        playing = true
        // Auto-play hides the icon; a manual start shows the pause drawable instead.
        if (isAutoPlay) {
            playIcon.visibility = GONE
        } else {
            playIcon.setImageResource(R.drawable.time_ic_pause)
        }

        handler.sendEmptyMessageDelayed(0, (4 * 1000).toLong())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        detached = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detached = true
    }

    override fun onClick(v: View) {
        // Relaying to the delegate is the only click handling in this view.
        if (null != onClickListenerDelegate) onClickListenerDelegate?.onClick(v)
    }

    init {
        // Inflation must come first: the lookups below search the inflated children, and the val
        // view fields are assigned only here.
        View.inflate(context, R.layout.cgallery_widget_round_play_view, this)
        viewSwitcher = findViewById(R.id.view_switcher)
        coverImage = findViewById(R.id.image_cover)
        coverImageNext = findViewById(R.id.image_cover_next)
        playIcon = findViewById(R.id.icon_play)
        tvTitle = findViewById(R.id.tv_title)
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.view_round_play_title))
        tvSubTitle = findViewById(R.id.tv_sub_title)
        tvSubTitle.setTextColor(ContextCompat.getColor(context, R.color.view_round_play_subtitle))
        // These fades run whenever the switcher changes its displayed child.
        val inAnim = AnimationUtils.loadAnimation(context, R.anim.item_switcher_fade_in)
        val outAnim = AnimationUtils.loadAnimation(context, R.anim.item_switcher_fade_out)
        viewSwitcher.inAnimation = inAnim
        viewSwitcher.outAnimation = outAnim
        // Both listeners point at this view, which relays to onClickListenerDelegate.
        playIcon.setOnClickListener(this)
        viewSwitcher.setOnClickListener(this)
    }
}
