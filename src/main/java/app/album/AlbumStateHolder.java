package app.album;

import androidx.lifecycle.MutableLiveData;

public abstract class AlbumStateHolder {
    /**
     * Single shared instance across the whole process.
     */
    public static final MutableLiveData liveData = new MutableLiveData();
}
