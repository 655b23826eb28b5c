/*
 * Fades an alpha on one of three targets picked by kind (0, 1, or any other). Once the animated
 * value reaches exactly 0f, it settles that target's visibility: VISIBLE when stayVisible is set,
 * GONE otherwise. Because the check is an exact float compare, visibility only changes on a frame
 * whose value is 0f, such as the last frame of a 1f-to-0f animation. Animations that end elsewhere
 * leave visibility untouched.
 */
package com.fenvaro.lib.photos.editor.view

import android.animation.ValueAnimator
import android.view.View
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectFragment
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectWithTimeFragment

class VisibilityAnimatorUpdater(
    val kind: Int,
    val target: Any,
    val stayVisible: Boolean
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val dialog = target as TypeSwitchDialog
                val alpha = animation.animatedValue as Float
                dialog.typeSwitchLayout.alpha = alpha
                if (alpha == 0f) {
                    if (stayVisible) {
                        dialog.typeSwitchLayout.visibility = View.VISIBLE
                    } else {
                        dialog.typeSwitchLayout.visibility = View.GONE
                    }
                }
            }
            1 -> {
                val fragment = target as SelectFragment
                val alpha = animation.animatedValue as Float
                fragment.albumCardMask.alpha = alpha
                if (alpha == 0f) {
                    if (stayVisible) {
                        fragment.albumCardMask.visibility = View.VISIBLE
                    } else {
                        fragment.albumCardMask.visibility = View.GONE
                    }
                }
            }
            else -> {
                // Any kind other than 0 and 1 treats target as a SelectWithTimeFragment.
                val fragment = target as SelectWithTimeFragment
                val alpha = animation.animatedValue as Float
                fragment.albumCardMask.alpha = alpha
                if (alpha == 0f) {
                    if (stayVisible) {
                        fragment.albumCardMask.visibility = View.VISIBLE
                    } else {
                        fragment.albumCardMask.visibility = View.GONE
                    }
                }
            }
        }
    }
}
