/*
 * Handles a rename by storing the new name on the fragment. On Android 11 or later it reloads
 * albums from selectedAlbums with 1 as the last argument. Earlier versions title the progress
 * dialog and have the view model rename the album directly.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import app.util.StorageUtil
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import photo.gallery.editor.R

class AlbumRenameHandler(
    private val fragment: BaseAlbumFragment,
    private val albumItem: AlbumItem
) : (String, String) -> Unit {
    override fun invoke(newName: String, param1: String) {
        fragment.newAlbumName = newName
        if (StorageUtil.isAndroid11OrLater()) {
            fragment.albumList.clear()
            fragment.albumList.addAll(fragment.selectedAlbums)
            fragment.viewModel.loadAlbums(fragment.albumList, fragment.albumCallback, 1)
        } else {
            fragment.progressDialog.setTitleText(R.string.cgallery_album_renaming)
            fragment.viewModel.renameAlbum(albumItem, newName)
        }
    }
}
