package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.view.View
import androidx.fragment.app.Fragment
import privacy.PrivateFragment

internal class PrivateContainerAttacher(
    private val owner: PrivateDetailFragment
) : (Fragment) -> Unit {
    /**
     * Any other fragment type is ignored; only PrivateFragment shows the container and gets the
     * dispatcher.
     */
    override fun invoke(fragment: Fragment) {
        if (fragment is PrivateFragment) {
            owner.privateContainer.visibility = View.VISIBLE
            fragment.actionDispatcher = owner.actionDispatcher
        }
    }
}
