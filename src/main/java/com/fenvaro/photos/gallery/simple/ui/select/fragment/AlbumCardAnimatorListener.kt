/*
 * Slides a fragment's albumCard vertically on each ValueAnimator frame. Mode 0 drives a
 * SelectFragment, and any other mode drives a SelectWithTimeFragment. Selection stays disabled
 * while the card moves and is enabled again on the end frame.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import android.animation.ValueAnimator
import android.view.View
import androidx.fragment.app.Fragment

/**
 * @ClassName AlbumCardAnimatorListener
 */
class AlbumCardAnimatorListener(
    val target: Fragment,
    val distance: Float,
    val show: Boolean,
    val mode: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val selectFragment = target as SelectFragment
                val value = animation.animatedValue as Float
                selectFragment.multiSelectEnabled = false
                selectFragment.albumCard.translationY = value
                // The float comparisons are exact, so these steps run only on frames whose value
                // equals -distance or 0. -distance is the hidden position: it sets visibility from
                // show.
                if (value == -distance) {
                    if (show) {
                        selectFragment.albumCard.visibility = View.VISIBLE
                    } else {
                        selectFragment.albumCard.visibility = View.GONE
                    }
                }
                // The end value is 0 when showing and -distance when hiding.
                if (show && value == 0f || !show && value == -distance) {
                    selectFragment.multiSelectEnabled = true
                }
            }
            else -> {
                val selectWithTimeFragment = target as SelectWithTimeFragment
                val value = animation.animatedValue as Float
                selectWithTimeFragment.selectionAllowed = false
                selectWithTimeFragment.albumCard.translationY = value
                if (value == -distance) {
                    if (show) {
                        selectWithTimeFragment.albumCard.visibility = View.VISIBLE
                    } else {
                        selectWithTimeFragment.albumCard.visibility = View.GONE
                    }
                }
                if (show && value == 0f || !show && value == -distance) {
                    selectWithTimeFragment.selectionAllowed = true
                }
            }
        }
    }

}
