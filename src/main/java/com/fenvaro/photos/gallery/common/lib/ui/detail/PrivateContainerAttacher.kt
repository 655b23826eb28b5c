package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.view.View
import androidx.fragment.app.Fragment
import pin.SetPinFragment

internal class PrivateContainerAttacher(
    private val owner: PrivateDetailFragment
) : (Fragment) -> Unit {
    /**
     * Any other fragment type is ignored; only the PIN screen (SetPinFragment) shows the container and gets the
     * dispatcher.
     */
    override fun invoke(fragment: Fragment) {
        if (fragment is SetPinFragment) {
            owner.privateContainer.visibility = View.VISIBLE
            fragment.onPinListener = owner.actionDispatcher
        }
    }
}
