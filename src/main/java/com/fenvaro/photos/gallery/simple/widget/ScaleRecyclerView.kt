/*
 * Turns pinch gestures on a RecyclerView into single zoom-in and zoom-out callbacks while keeping
 * scrolling and parent interception out of the way. The touch listener counts pointers and, when a
 * second finger lands, blocks parent interception and layout-manager scrolling. onTouchEvent feeds
 * every event to the scale detector and keeps events away from RecyclerView while a pinch is
 * active. Item change animations are off by default and turned on only between scale begin and
 * scale end.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenvaro.photos.gallery.simple.ui.media.MediaLayoutManager
import app.dismiss.ScaleListener
import config.DisplayConfig

class ScaleRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), ScaleGestureDetector.OnScaleGestureListener,
    View.OnTouchListener {

    /**
     * Change animations start disabled; onScaleEnd restores this same setting.
     */
    init {
        setOnTouchListener(this)
        val itemAnimator = itemAnimator
        if (itemAnimator is DefaultItemAnimator)
            itemAnimator.supportsChangeAnimations = false
        if (itemAnimator is SimpleItemAnimator)
            itemAnimator.supportsChangeAnimations = false
    }

    private val scaleDetector = ScaleGestureDetector(context, this)
    var onScaleListener: ScaleListener? = null

    private var pointerCount = 0
    private var lastScaleTime = 0L
    /**
     * Set when a pinch starts and cleared only on the final ACTION_UP, so events stay away from
     * RecyclerView for the rest of the gesture even after the detector stops.
     */
    private var isScaling = false

    private fun beginScaleGesture() {
        parent.requestDisallowInterceptTouchEvent(true)
        (layoutManager as? MediaLayoutManager)?.scrollEnabled = false
        isScaling = true
    }

    /**
     * Returning false keeps the detector's scale factor measured from the last accepted event, so
     * small steps add up until the factor reaches 1.4 or 0.7. A 500 ms gap between callbacks stops
     * one pinch from firing repeatedly, and the flag passed is true only for DisplayConfig.mode 3
     * or 6.
     */
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        beginScaleGesture()
        if (detector.scaleFactor >= 1.4) {
            if (System.currentTimeMillis() - lastScaleTime > 500) {
                lastScaleTime = System.currentTimeMillis()
                onScaleListener?.onZoomIn(
                    DisplayConfig.mode == 3
                            || DisplayConfig.mode == 6
                )
            }
            return true
        } else if (detector.scaleFactor <= .7) {
            if (System.currentTimeMillis() - lastScaleTime > 500) {
                lastScaleTime = System.currentTimeMillis()
                onScaleListener?.onZoomOut(
                    DisplayConfig.mode == 3
                            || DisplayConfig.mode == 6
                )
            }
            return true
        }
        return false
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        val itemAnimator = itemAnimator
        if (itemAnimator is DefaultItemAnimator)
            itemAnimator.supportsChangeAnimations = true
        if (itemAnimator is SimpleItemAnimator)
            itemAnimator.supportsChangeAnimations = true
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        val itemAnimator = itemAnimator
        if (itemAnimator is DefaultItemAnimator)
            itemAnimator.supportsChangeAnimations = false
        if (itemAnimator is SimpleItemAnimator)
            itemAnimator.supportsChangeAnimations = false
    }

    /**
     * Runs before onTouchEvent for every event; returning true for a second pointer's down
     * consumes that event, so neither onTouchEvent nor the scale detector sees it.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action!! and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> pointerCount = 1
            MotionEvent.ACTION_POINTER_DOWN -> {
                pointerCount += 1
                beginScaleGesture()
                return true
            }
            MotionEvent.ACTION_POINTER_UP -> pointerCount -= 1
            MotionEvent.ACTION_UP -> {
                pointerCount = 0
                isScaling = false
                // Posting delays this until the up event has finished dispatching.
                post {
                    // Re-enable scrolling once the gesture is over
                    (layoutManager as? MediaLayoutManager)?.scrollEnabled = true
                }
            }
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // While two or more pointers are down, or a pinch is running or flagged, the event is
        // consumed here so RecyclerView neither scrolls nor flings.
        return if (pointerCount >= 2 || scaleDetector.isInProgress || isScaling) {
            true
        } else super.onTouchEvent(event)
    }
}
