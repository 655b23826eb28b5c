/*
 * Returns the activity's ViewModelStore, so ViewModels obtained through it are scoped to the
 * activity.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * @ClassName  SelectAlbumScreenViewModelStoreProvider
 */
internal class SelectAlbumScreenViewModelStoreProvider(private val fragment: Fragment) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }

}
