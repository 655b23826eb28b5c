package photo.gallery.editor.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.album.AlbumData

/** The albums page's model: the sorted album list that LoadSortedMediaTask publishes. */
class AlbumViewModel(application: Application) : AndroidViewModel(application) {
    val albumList = MutableLiveData<AlbumData>()
}
