/*
 * Runs for child fragments. Only a SetPinFragment receives the album fragment's pin listener; any
 * other fragment is left untouched.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import androidx.fragment.app.Fragment
import pin.SetPinFragment

class FragmentConfigurer(private val fragment: BaseAlbumFragment) : (Fragment) -> Unit {
    override fun invoke(child: Fragment) {
        if (child is SetPinFragment) {
            child.onPinListener = fragment.showPinFragmentListener
        }
    }
}
