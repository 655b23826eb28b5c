/*
 * Runs the repository's search lookup for one SearchResultItem on Dispatchers.IO and stores the
 * resulting list in the view model's countsLiveData.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import app.data.SearchResultItem
import com.fenvaro.photos.gallery.simple.data.FindSearchResultItemContinuation
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ItemLiveDataCoroutine(
    private val viewModel: GalleryViewModel,
    private val item: SearchResultItem
) {

    suspend operator fun invoke() {
        val application: Application = viewModel.getApplication()
        val countsLiveData = viewModel.countsLiveData
        val pair = SimpleMediaRepository.getInstance(application)
        pair.run {
            val searchResultList = withContext(Dispatchers.IO) {
                FindSearchResultItemContinuation(this@run, item).execute()
            }
            // This assignment runs after withContext returns, so it is back on the dispatcher that
            // called invoke rather than on the IO pool.
            countsLiveData.setValue(searchResultList)
        }
    }

}
