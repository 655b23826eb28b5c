/*
 * Calls loadMediaPage(10, 1) with the given SortManager, wraps the result in AlbumData after
 * running GalleryViewModel.countAlbumStats on it, and sets that as the view model's albumList.
 */
package photo.gallery.editor.viewmodel

import app.album.AlbumData
import app.sort.SortManager
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

class LoadSortedMediaTask(private val viewModel: AlbumViewModel, private val sortManager: SortManager) {
    suspend operator fun invoke() {
        val repository = SimpleMediaRepository.getInstance(viewModel.getApplication())
        // When shouldPreloadData is true, albumList is left unchanged.
        if (repository.shouldPreloadData()) {
            return
        }
        viewModel.albumList.setValue(
            repository.loadMediaPage(10, 1, sortManager).let { list ->
                AlbumData(list).apply {
                    GalleryViewModel.countAlbumStats(list, this)
                }
            }
        )
    }
}
