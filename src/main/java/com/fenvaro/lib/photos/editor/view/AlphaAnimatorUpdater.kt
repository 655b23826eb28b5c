/*
 * Routes ValueAnimator ticks to one of several targets, chosen by the integer kind given at
 * construction. The target must have the type that its kind expects, or the cast throws
 * ClassCastException on the first frame. Most kinds copy the animated Float value into an alpha.
 * Kinds 6 and 7 use the animated fraction instead, so they follow the animator's interpolated
 * progress rather than its value range.
 */
package com.fenvaro.lib.photos.editor.view

import android.animation.ValueAnimator
import android.view.View
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectFragment
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectWithTimeFragment
import com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView
import com.google.android.material.internal.CollapsingTextHelper
import com.google.android.material.internal.CheckableImageButton
import fade.ColorFadeHolder
import com.airbnb.lottie.LottieAnimationView as ProgressTarget

class AlphaAnimatorUpdater(
    val kind: Int,
    val target: Any
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val dialog = target as TypeSwitchDialog
                val alpha = animation.animatedValue as Float
                dialog.typeSwitchLayout.alpha = alpha
            }
            1 -> {
                // The safe cast makes this kind skip frames whose value is not a Float, while the
                // other kinds throw on such values.
                val view = target as View
                (animation.animatedValue as? Float)?.let { alpha ->
                    view.alpha = alpha
                }
            }
            2 -> {
                val fragment = target as SelectFragment
                fragment.albumCard.alpha = animation.animatedValue as Float
            }
            3 -> {
                val fragment = target as SelectWithTimeFragment
                fragment.albumCard.alpha = animation.animatedValue as Float
            }
            4 -> {
                // The value is stored before updateForAnimation and invalidate so that the redraw
                // sees this frame's value.
                val view = target as SubsamplingScaleImageView
                view.animationValue = animation.animatedValue as Float
                view.updateForAnimation(true)
                view.invalidate()
            }
            5 -> {
                val holder = target as ColorFadeHolder
                val alpha = animation.animatedValue as Float
                // Drawable alpha is on a 0–255 scale, so the 0–1 value is scaled and truncated:
                // 0.5f gives 127.
                holder.drawable.alpha = (255 * alpha).toInt()
                holder.alpha = alpha
            }
            6 -> {
                (target as CollapsingTextHelper)
                    .setExpansionFraction(animation.animatedFraction)
            }
            7 -> {
                (target as ProgressTarget)
                    .setProgress(animation.animatedFraction)
            }
            else -> {
                // Every kind not matched above, including negative ones, lands here.
                val delegate = target as CheckableImageButton
                delegate.alpha = animation.animatedValue as Float
            }
        }
    }
}
