/*
 * Renames an album by running a RenameAlbumContinuation with the repository, the album, the new
 * name and the listener on the IO dispatcher. The caller is suspended until execute() completes.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.LoadListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import com.fenvaro.photos.gallery.simple.data.RenameAlbumContinuation

suspend fun GalleryViewModel.renameAlbumCoroutine(
    albumItem: AlbumItem,
    newAlbumName: String,
    listener: LoadListener
) {
    val app: Application = getApplication()
    val repo = SimpleMediaRepository.getInstance(app)
    // When shouldPreloadData() is true the rename is skipped and listener is never handed on.
    if (repo.shouldPreloadData()) return

    withContext(Dispatchers.IO) {
        RenameAlbumContinuation(repo, albumItem, newAlbumName, listener).execute()
    }
}
