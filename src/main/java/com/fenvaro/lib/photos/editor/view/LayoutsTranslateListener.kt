/*
 * Moves the layouts fragment's llLayoutsMain view vertically by writing each animated value into
 * its translationY; the animator must produce Float values, since each value is cast to Float.
 */
package com.fenvaro.lib.photos.editor.view

import android.animation.ValueAnimator

class LayoutsTranslateListener(private val owner: LayoutsFragment, private val mode: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                owner.llLayoutsMain.translationY = animation.animatedValue as Float
            }
            else -> {
                owner.llLayoutsMain.translationY = animation.animatedValue as Float
            }
        }
    }
}
