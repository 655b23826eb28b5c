package app.album;

import androidx.lifecycle.h0_2;

public abstract class AlbumStateHolder {
    /**
     * Single shared instance across the whole process.
     */
    public static final h0_2 liveData = new h0_2();
}
