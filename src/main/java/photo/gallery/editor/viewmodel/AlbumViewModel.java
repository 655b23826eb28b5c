package photo.gallery.editor.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.album.AlbumData;

/**
 * The Albums tab's model, shared by the tab and its child pages: the sorted album list
 * (an app.album.AlbumData) that LoadSortedMediaTask posts.
 */
public final class AlbumViewModel extends AndroidViewModel {

    public final MutableLiveData<AlbumData> albumList = new MutableLiveData<>();

    public AlbumViewModel(@NonNull Application application) {
        super(application);
    }
}
