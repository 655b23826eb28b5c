package app.dismiss

import android.animation.ValueAnimator
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout

/**
 * Mode 0 forwards the animated Float to the listener's onDragRelease; any other mode moves the
 * layout by the gap between the animated value and its current dragOffset.
 */
class DismissAnimatorUpdater(val layout: DismissFrameLayout, val mode: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val floatValue = animation.animatedValue as Float
                layout.dismissListener?.onDragRelease(floatValue)
            }
            // Translating by the difference rather than the absolute value keeps dragBy
            // incremental: dragOffset 40 animating to 100 moves by 60.
            1 -> layout.dragBy(animation.animatedValue as Float - layout.dragOffset)
            else -> layout.dragBy(animation.animatedValue as Float - layout.dragOffset)
        }
    }
}
