/*
 * Reloads albums. It stores the notify flag, rebuilds albumList from selectedAlbums and asks the
 * view model to load them with 0 as the last argument.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

class AlbumListRefresher(
    private val fragment: BaseAlbumFragment
) : (Boolean) -> Unit {
    override fun invoke(notifyOnChange: Boolean) {
        fragment.notifyOnChange = notifyOnChange
        fragment.albumList.clear()
        fragment.albumList.addAll(fragment.selectedAlbums)
        fragment.viewModel.loadAlbums(fragment.albumList, fragment.albumCallback, 0)
    }
}
