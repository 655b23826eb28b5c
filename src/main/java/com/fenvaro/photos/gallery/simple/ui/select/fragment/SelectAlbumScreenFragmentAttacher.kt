/*
 * Attach callback that stores a SelectMediaFragment in selectWithTimeFragment.selectListFragment
 * and ignores any other fragment type.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import androidx.fragment.app.Fragment

/**
 * @ClassName SelectAlbumScreenFragmentAttacher
 *
 */
internal class SelectAlbumScreenFragmentAttacher(private val selectWithTimeFragment: SelectWithTimeFragment) :
    (Fragment) -> Unit {

    override fun invoke(fragment: Fragment) {
        if (fragment is SelectMediaFragment) {
            selectWithTimeFragment.selectListFragment = fragment
        }

    }

}
