/*
 * Resolves the uri, with an optional mime type, on the IO dispatcher and assigns the result to
 * liveData back on the caller's context.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.simple.data.resolveUri
import android.net.Uri
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext


internal suspend fun LiveDataViewModel.loadUriCoroutine(uri: Uri, mimeType: String?) {
    liveData.value = SimpleMediaRepository.getInstance(getApplication()).run {
        withContext(Dispatchers.IO) {
            resolveUri(uri, mimeType)
        }
    }

}
