/*
 * Each invoke runs LoadAllItemsContinuation against the shared repository on Dispatchers.IO and
 * hands its result to renamedLiveData.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.simple.data.LoadAllItemsContinuation
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadMediaListJob(
    private val viewModel: GalleryViewModel
) {
    suspend fun invoke() {
        // setValue runs back in the caller's context, and only after the IO block has returned.
        viewModel.renamedLiveData.setValue(
            withContext(Dispatchers.IO) {
                LoadAllItemsContinuation(
                    SimpleMediaRepository.getInstance(viewModel.getApplication())
                ).execute()
            }
        )
    }
}
