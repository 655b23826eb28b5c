/*
 * Lets the user drag this layout's content with touch: vertical moves either resize and shift
 * image children or slide the whole layout up, and horizontal moves are claimed and only consumed.
 * onInterceptTouchEvent measures travel from the down point against the touch slop and, once a
 * direction wins, marks the shared DismissTouchHandler as dismissing so later events reach
 * onTouchEvent. onTouchEvent repeats that recognition per event and then acts on the handler's
 * state: one state drags through dragBy, another resizes every AppCompatImageView child, and the
 * rest only consume. The dismissListener is asked for the zoom boundary, the drag limit and
 * whether a previous item exists, and is told of drag movement and progress, while release goes to
 * the handler.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.dismiss.DismissAnimatorListener
import app.dismiss.DismissAnimatorUpdater
import app.dismiss.DismissHolder
import app.dismiss.DismissTouchHandler
import app.dismiss.ScaleCallback
import kotlin.math.abs

/**
 * Dismiss 布局控件
 */
class DismissFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Size and margins of the resized image when resizing first begins; they are captured only
     * while originalHeight is zero or less, so later resize steps scale from this first size.
     */
    var originalHeight = 0
    var originalWidth = 0
    var originalLeftMargin = 0
    var originalTopMargin = 0
    /**
     * Size and margins written by the latest resize step.
     */
    var currentHeight = 0
    var currentWidth = 0
    var currentLeftMargin = 0
    var currentTopMargin = 0
    /**
     * Vertical travel since the resize was recognised divided by this layout's height; for
     * example, 300 px on a 1500 px layout gives 0.2.
     */
    var dismissProgress = 0f
    /**
     * Refreshed from hasPreviousItem on each resize step; when it is false, the step does nothing.
     */
    var canScrollDown = true
    /**
     * Refreshed from isAtZoomBoundary when a vertical move is recognised; it chooses between the
     * drag path and the resize path.
     */
    var canScrollUp = false
    /**
     * Accumulated drag, kept below zero and not under minDragOffset; dragBy snaps it to zero
     * whenever a move would reach zero or above.
     */
    var dragOffset = 0f
    /**
     * Lower limit for dragOffset, reloaded from getDragScale just before the first dragBy of a
     * recognised drag.
     */
    var minDragOffset = 0f
    var dismissListener: ScaleCallback? = null
    /**
     * Shared gesture state read and written by both touch methods: down and last raw coordinates,
     * touch slop, the dismissing flag and the state codes.
     */
    val gestureHandler: DismissTouchHandler

    /**
     * Animates dragOffset back to zero over 500 ms with deceleration; the handler's states are set
     * at once, before the animation produces any frames.
     */
    fun resetPosition() {
        val resetAnimator = ValueAnimator.ofFloat(dragOffset, 0f)
        resetAnimator.interpolator = DecelerateInterpolator()
        resetAnimator.duration = 500
        resetAnimator.addUpdateListener(DismissAnimatorUpdater(this, 1))
        resetAnimator.addListener(DismissAnimatorListener(this, 2))
        resetAnimator.start()
        gestureHandler.state = 0
        gestureHandler.nextState = 10
    }

    /**
     * Moves the drag by dy, clamped at minDragOffset and at zero. Example: dragOffset -10, dy -20
     * and minDragOffset -25 give a target of -30, which is clamped to -25. That makes actualDy
     * -15, so dragOffset becomes -25, translationY moves by -7.5 and onDragMove receives -37.5.
     */
    fun dragBy(dy: Float) {
        var actualDy = dy
        var targetOffset = dragOffset + dy

        if (targetOffset < minDragOffset) {
            actualDy = minDragOffset - dragOffset
            targetOffset = minDragOffset
            gestureHandler.nextState = 11
        } else {
            gestureHandler.nextState = 13
        }

        // A target of zero or above puts the layout back at rest instead of moving it, so a
        // downward move past rest ends at rest.
        if (targetOffset >= 0f) {
            dragOffset = 0f
            translationY = 0f
            dismissListener?.run {
                this.onDragMove(0f)
            }
            gestureHandler.nextState = 12
        } else {
            dragOffset += actualDy
            // The view travels half as far as dragOffset, while the listener gets the target
            // offset scaled by 1.5.
            translationY += actualDy / 2
            dismissListener?.run {
                this.onDragMove(targetOffset * 1.5f)
            }
        }
    }

    init {
        gestureHandler = DismissTouchHandler(context, DismissHolder(this))
    }

    /**
     * Decides whether to take the gesture from the children. Movement is measured from the down
     * point, so a slow drag is recognised once its total travel passes the slop; returning
     * dismissing sends every later event of the gesture to onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val gestureHandler = gestureHandler
        val eventAction = ev.actionMasked
        val eventX = ev.rawX
        val eventY = ev.rawY
        when (eventAction) {
            MotionEvent.ACTION_DOWN -> {
                gestureHandler.lastX = eventX
                gestureHandler.downX = eventX
                gestureHandler.lastY = eventY
                gestureHandler.downY = eventY
            }
            // Once a drag has been recognised, keep intercepting without re-evaluating it
            MotionEvent.ACTION_MOVE -> if (!gestureHandler.dismissing) {
                val deltaY = eventY - gestureHandler.downY
                val deltaX: Float = abs(eventX - gestureHandler.downX)
                val absY: Float = abs(deltaY)
                val touchSlop: Float = gestureHandler.touchSlop
                // A horizontal move that dominates past the slop is claimed too, with state 3,
                // which onTouchEvent only consumes.
                if (deltaX > touchSlop && deltaX > absY) {
                    gestureHandler.dismissing = true
                    gestureHandler.state = 3
                } else if (absY > touchSlop && absY > deltaX) {
                    gestureHandler.dismissing = true
                    val layout: DismissFrameLayout = gestureHandler.host.dismissLayout
                    val listener = layout.dismissListener
                    listener?.run {
                        layout.canScrollUp = this.isAtZoomBoundary()
                    }
                    // Because && binds tighter than ||, this resizes (state 2) when not at the
                    // zoom boundary, or when moving down while the state is still 0; otherwise it
                    // drags by the travel since the down point.
                    if (!layout.canScrollUp || deltaY > 0 && gestureHandler.state == 0) {
                        gestureHandler.state = 2
                    } else {
                        val dy = eventY - gestureHandler.lastY
                        val l: DismissFrameLayout = gestureHandler.host.dismissLayout
                        l.dismissListener?.run {
                            l.minDragOffset = this.getDragScale()
                        }
                        l.dragBy(dy)
                        gestureHandler.state = 1
                    }
                    // Resetting the down and last points makes later deltas start from the point
                    // of recognition rather than from the first touch.
                    gestureHandler.lastX = eventX
                    gestureHandler.downX = eventX
                    gestureHandler.lastY = eventY
                    gestureHandler.downY = eventY
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Returning false leaves the up or cancel event with the child, while the
                // handler's release handling still runs.
                gestureHandler.handleRelease()
                return false
            }
        }
        return gestureHandler.dismissing
    }

    /**
     * Unlike the intercept step, recognition here compares each event's own move rather than the
     * travel since down. Every path returns true, so once this layout receives a gesture it keeps
     * all of it.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val gestureHandler = gestureHandler
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                gestureHandler.apply {
                    lastX = event.rawX
                    downX = event.rawX
                    lastY = event.rawY
                    downY = event.rawY
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Per-event deltas; lastX and lastY advance right away, so the next event is
                // measured from here.
                val moveX: Float = event.rawX - gestureHandler.lastX
                val moveY: Float = event.rawY - gestureHandler.lastY
                gestureHandler.lastX = event.rawX
                gestureHandler.lastY = event.rawY
                if (!gestureHandler.dismissing) {
                    val deltaX: Float = abs(moveX)
                    val deltaY: Float = abs(moveY)
                    val touchSlop: Float = gestureHandler.touchSlop
                    if (deltaX > touchSlop && deltaX > deltaY) {
                        gestureHandler.dismissing = true
                        gestureHandler.state = 3
                    } else if (deltaY > touchSlop && deltaY > deltaX) {
                        gestureHandler.dismissing = true
                        val l = gestureHandler.host.dismissLayout
                        if (l.dismissListener != null) {
                            l.canScrollUp = l.dismissListener!!.isAtZoomBoundary()
                        }
                        // The drag path runs only at the zoom boundary, and only when moveY <= 0
                        // or the state is already past 0; everything else resizes (state 2).
                        if (l.canScrollUp && (moveY <= 0f || gestureHandler.state != 0)) {
                            val dy: Float = event.rawY - gestureHandler.lastY
                            val layout: DismissFrameLayout = gestureHandler.host.dismissLayout
                            layout.dismissListener?.run {
                                layout.minDragOffset = this.getDragScale()
                            }
                            layout.dragBy(dy)
                            gestureHandler.state = 1
                        } else {
                            gestureHandler.state = 2
                        }
                        gestureHandler.lastX = event.rawX
                        gestureHandler.downX = event.rawX
                        gestureHandler.lastY = event.rawY
                        gestureHandler.downY = event.rawY
                    }
                    return true
                } else {
                    // After recognition, state 3 only consumes, state 2 resizes image children,
                    // state 1 drags by this event's vertical move, and any other value consumes
                    // without acting.
                    val state = gestureHandler.state
                    if (state == 3) {
                        return true
                    } else if (state == 2) {
                        // dy is the travel since recognition, because downY was reset then; it
                        // decides whether the image shrinks, while moveY sets by how much.
                        val dy: Float = event.rawY - gestureHandler.downY
                        val l: DismissFrameLayout = gestureHandler.host.dismissLayout
                        l.dismissListener?.run {
                            l.canScrollDown = this.hasPreviousItem()
                        }
                        if (!l.canScrollDown) return true

                        val childCount = l.childCount
                        if (childCount <= 0) return true

                        for (i in 0 until childCount) {
                            val childAt = l.getChildAt(i)
                            if (childAt !is AppCompatImageView) continue

                            val imageView = childAt
                            val params =
                                imageView.layoutParams as ViewGroup.MarginLayoutParams
                            // Match-parent and wrap-content params are negative, so they are
                            // replaced by the measured size before being reduced in pixels.
                            if (params.width <= 0 || params.height <= 0) {
                                params.width = imageView.width
                                params.height = imageView.height
                            }
                            if (l.originalHeight <= 0) {
                                l.originalHeight = imageView.height
                                l.originalWidth = imageView.width
                                l.originalLeftMargin = params.leftMargin
                                l.originalTopMargin = params.topMargin
                            }
                            // Example: a layout height of 2000, an original image of 1000 by 800
                            // and a moveY of 20 give a ratio of 0.01. Width and height then drop
                            // by 10 and 8, and the margins grow by the move plus 5 and 4, so the
                            // image shrinks around its centre while following the finger. A
                            // negative moveY gives negative deltas and lets the image grow back.
                            val ratio: Float = moveY / l.height
                            val deltaWidth = (l.originalWidth * ratio).toInt()
                            val deltaHeight = (l.originalHeight * ratio).toInt()
                            // The size changes only while total travel is downward; the margin
                            // shift below applies in both cases.
                            if (dy > 0) {
                                params.width -= deltaWidth
                                params.height -= deltaHeight
                            }
                            val margin = params.leftMargin + moveX.toInt() + deltaWidth / 2
                            params.leftMargin = margin
                            val topMargin = params.topMargin + moveY.toInt() + deltaHeight / 2
                            params.topMargin = topMargin
                            l.currentHeight = params.height
                            l.currentWidth = params.width
                            l.currentLeftMargin = margin
                            l.currentTopMargin = topMargin
                            imageView.layoutParams = params
                        }

                        // Progress is passed to onDragRelease on every resize move, not only when
                        // the finger lifts.
                        val dismissProgress = dy / l.height
                        l.dismissProgress = dismissProgress
                        l.dismissListener?.run {
                            this.onDragRelease(dismissProgress)
                        }
                    } else {
                        if (state == 1) {
                            gestureHandler.host.dismissLayout.dragBy(moveY)
                        }
                        return true
                    }
                }
            }
            // Up and cancel end the gesture through the handler, whatever the state.
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> gestureHandler.handleRelease()
        }
        return true
    }
}
