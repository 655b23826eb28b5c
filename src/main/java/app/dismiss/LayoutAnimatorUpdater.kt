/*
 * Each animation frame writes the animated Int into one field of shared MarginLayoutParams chosen
 * by mode: 0 sets width, 1 height, 2 leftMargin, and any other value topMargin. Reassigning the
 * params to the view, which must be an AppCompatImageView, applies the change, so four updaters on
 * one params object animate together.
 */
package app.dismiss

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView

class LayoutAnimatorUpdater(
    val params: ViewGroup.MarginLayoutParams,
    val view: View,
    val mode: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                params.width = animation.animatedValue as Int
                (view as AppCompatImageView).layoutParams = params
            }
            1 -> {
                params.height = animation.animatedValue as Int
                (view as AppCompatImageView).layoutParams = params
            }
            2 -> {
                params.leftMargin = animation.animatedValue as Int
                (view as AppCompatImageView).layoutParams = params
            }
            else -> {
                params.topMargin = animation.animatedValue as Int
                (view as AppCompatImageView).layoutParams = params
            }
        }
    }
}
