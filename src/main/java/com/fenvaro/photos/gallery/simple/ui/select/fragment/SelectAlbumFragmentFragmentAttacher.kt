/*
 * Attach callback that stores a SelectListFragment in selectFragment.selectListFragment and
 * ignores any other fragment type.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import androidx.fragment.app.Fragment

/**
 * @ClassName SelectAlbumFragmentFragmentAttacher
 *
 */
internal class SelectAlbumFragmentFragmentAttacher(private val selectFragment: SelectFragment) :
    (Fragment) -> Unit {

    override fun invoke(fragment: Fragment) {
        if (fragment is SelectListFragment) {
            selectFragment.selectListFragment = fragment
        }
    }

}
