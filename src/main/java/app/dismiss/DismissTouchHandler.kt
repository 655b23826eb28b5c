/*
 * Finishes a drag-to-dismiss gesture when the pointer lifts, acting on the state and nextState
 * fields that other code sets during the drag. In SLIDE it either snaps the host's dismissLayout
 * back to a zero offset or animates dragOffset toward minDragOffset through
 * DismissAnimatorUpdater. In RELEASE with dismissing set, it either asks the listener to finish or
 * animates image children back to their original size and margins. Every layout access goes
 * through host.dismissLayout, so the holder must supply one before handleRelease runs, and
 * dismissing is cleared on every call.
 */
package app.dismiss

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView

/**
 * 处理拖动关闭手势的释放。依赖由 [DismissHolder] 持有的 dismissLayout。
 */
class DismissTouchHandler(context: Context, val host: DismissHolder) {
    /**
     * state holds IDLE, SLIDE or RELEASE, and nextState holds UNKNOWN, TAP_TIME or TAP;
     * handleRelease acts only on SLIDE paired with TAP_TIME or TAP, and on RELEASE, while any
     * other combination just clears dismissing.
     */
    companion object {
        private const val IDLE = 0
        private const val RELEASE = 2
        private const val SLIDE = 1
        private const val UNKNOWN = 10
        private const val TAP_TIME = 12
        private const val TAP = 13
    }

    /**
     * System touch slop in pixels for this context's display, kept as a Float to match the
     * coordinate fields below.
     */
    val touchSlop: Float = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
    var downX = 0f
    var downY = 0f
    var lastX = 0f
    var lastY = 0f
    /**
     * Starts at IDLE (0), which handleRelease does nothing with besides clearing dismissing.
     */
    var state = 0
    var dismissing = false
    var nextState = UNKNOWN

    fun handleRelease() {
        when (state) {
            SLIDE -> {
                // TAP_TIME returns to IDLE, forgets the pending outcome and puts the layout at
                // zero offset, then reports that zero move to the listener before onDragStart.
                if (nextState == TAP_TIME) {
                    state = IDLE
                    nextState = UNKNOWN
                    val f = 0.0f
                    val dismissLayout = host.dismissLayout
                    dismissLayout.dragOffset = f
                    dismissLayout.setTranslationY(f)
                    dismissLayout.dismissListener?.onDragMove(f)
                    dismissLayout.dismissListener?.onDragStart()
                } else if (nextState == TAP) {
                    val dismissLayout = host.dismissLayout
                    val listener = dismissLayout.dismissListener
                    // With swipe enabled, dragOffset eases to minDragOffset over 500 ms, each
                    // frame calling dragBy(value - dragOffset); a missing listener or disabled
                    // swipe falls to resetPosition, and state stays SLIDE either way.
                    if (listener != null && listener.isSwipeEnabled()) {
                        ValueAnimator.ofFloat(dismissLayout.dragOffset, dismissLayout.minDragOffset).apply {
                            interpolator = DecelerateInterpolator()
                            duration = 500L
                            addUpdateListener(DismissAnimatorUpdater(dismissLayout, 2))
                            addListener(DismissAnimatorListener(dismissLayout, 1))
                            start()
                        }
                    } else {
                        dismissLayout.resetPosition()
                    }
                }
            }
            RELEASE -> {
                // Outside dismissing, RELEASE only goes back to IDLE; with no listener the layout
                // is likewise left as it is before that reset.
                if (dismissing) {
                    val dismissLayout = host.dismissLayout
                    val listener = dismissLayout.dismissListener
                    if (listener != null && state == RELEASE) {
                        // A dismissProgress of 0.2 or more finishes the screen; anything less
                        // animates the children back to their starting size and margins.
                        if (dismissLayout.dismissProgress >= 0.2f) {
                            listener.onFinishRequested()
                        } else {
                            // Each child is handled separately, but all of them read the same
                            // stored original and current values from dismissLayout.
                            val childCount: Int = dismissLayout.getChildCount()
                            for (i in 0 until childCount) {
                                val childAt = dismissLayout.getChildAt(i)
                                val marginLayoutParams = childAt.getLayoutParams() as ViewGroup.MarginLayoutParams
                                val initWidth: Int = dismissLayout.originalWidth
                                val initHeight: Int = dismissLayout.originalHeight
                                val initLeft: Int = dismissLayout.originalLeftMargin
                                val initTop: Int = dismissLayout.originalTopMargin
                                val width: Int = dismissLayout.currentWidth
                                val height: Int = dismissLayout.currentHeight
                                val left: Int = dismissLayout.currentLeftMargin
                                val top: Int = dismissLayout.currentTopMargin
                                // A child that is not an AppCompatImageView, or any zero or
                                // negative size, is skipped without animation; if no child
                                // qualifies, nothing brings dismissProgress back to 0.
                                if (initWidth > 0 && initHeight > 0 && width > 0 && height > 0 && childAt is AppCompatImageView) {
                                    val widthAnimator = ValueAnimator.ofInt(width, initWidth).apply {
                                        interpolator = DecelerateInterpolator()
                                        addUpdateListener(LayoutAnimatorUpdater(marginLayoutParams, childAt, 0))
                                    }
                                    val heightAnimator = ValueAnimator.ofInt(height, initHeight).apply {
                                        interpolator = DecelerateInterpolator()
                                        addUpdateListener(LayoutAnimatorUpdater(marginLayoutParams, childAt, 1))
                                    }
                                    val leftAnimator = ValueAnimator.ofInt(left, initLeft).apply {
                                        interpolator = DecelerateInterpolator()
                                        addUpdateListener(LayoutAnimatorUpdater(marginLayoutParams, childAt, 2))
                                    }
                                    val topAnimator = ValueAnimator.ofInt(top, initTop).apply {
                                        interpolator = DecelerateInterpolator()
                                        addUpdateListener(LayoutAnimatorUpdater(marginLayoutParams, childAt, 3))
                                    }
                                    // Progress runs from its current value, for example 0.15, down
                                    // to 0, and DismissAnimatorUpdater mode 0 passes each frame to
                                    // onDragRelease.
                                    val scaleAnimator = ValueAnimator.ofFloat(dismissLayout.dismissProgress, 0.0f).apply {
                                        interpolator = DecelerateInterpolator()
                                        addUpdateListener(DismissAnimatorUpdater(dismissLayout, 0))
                                    }
                                    // The set's 500 ms duration is applied to every animator in
                                    // it, so size, margins and progress move in step.
                                    AnimatorSet().apply {
                                        duration = 500L
                                        playTogether(widthAnimator, heightAnimator, leftAnimator, topAnimator, scaleAnimator)
                                        addListener(DismissAnimatorListener(dismissLayout, 2))
                                        start()
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached whether or not anything animated, so a RELEASE call always leaves state
                // IDLE even while animations still run.
                state = IDLE
            }
        }
        // Cleared after every call, including states that have no branch.
        dismissing = false
    }
}
