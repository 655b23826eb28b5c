/*
 * Shares one static MutableLiveData holding a SortManager across the whole process.
 */
package app.album;

import androidx.lifecycle.MutableLiveData;

import app.sort.SortManager;

public abstract class AlbumStateHolder {
    public static final MutableLiveData<SortManager> liveData = new MutableLiveData<>();
}
