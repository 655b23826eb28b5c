/*
 * Runs the repository's lookup for one TimeLocationItem on Dispatchers.IO and publishes the list
 * it returns to the view model's deletedLiveData.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.simple.data.FindTimeLocationItemContinuation
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TimeLocationLiveDataCoroutine(
    private val viewModel: GalleryViewModel,
    private val timeLocationItem: TimeLocationItem
    ) {

    suspend operator fun invoke() {
        val application: Application = viewModel.getApplication()
        val deletedLiveData = viewModel.deletedLiveData
        val pair = SimpleMediaRepository.getInstance(application)
        pair.run {
            val timeLocationList = withContext(Dispatchers.IO) {
                FindTimeLocationItemContinuation(this@run, timeLocationItem).execute()
            }
            // Set after withContext returns, so it runs on the dispatcher that called invoke, not
            // on the IO pool.
            deletedLiveData.setValue(timeLocationList)
        }
    }

}
