package app.album;

import androidx.lifecycle.h0_2;

public abstract class AlbumEventHolder {
    /**
     * Single shared instance across the whole process.
     */
    public static final h0_2 liveData = new h0_2();
}
