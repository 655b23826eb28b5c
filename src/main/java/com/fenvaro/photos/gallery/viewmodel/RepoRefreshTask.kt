/*
 * Calls reload on the given repository and does nothing else.
 */
package com.fenvaro.photos.gallery.viewmodel

import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

suspend fun RepoRefreshTask(repo: SimpleMediaRepository) {
    repo.reload()
}
