/*
 * After a reload, runs one queued reload if requested, else checks for a language change.
 */
package com.fenvaro.photos.gallery.data

private suspend fun MediaRepositoryImpl.mediaReloadTask() {
    reloadAllMedia()
    isRefreshing = false
    if (hasPendingRefresh) {
        hasPendingRefresh = false
        reload()
    } else {
        checkLanguageChange()
    }
}
