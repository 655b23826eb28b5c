package albumadapter;

import android.view.LayoutInflater;

import app.gallery.adapter2.MediaAdapter;

import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotoSelectionCallbacks;
import com.fenvaro.photos.gallery.simple.ui.media.MediaDiffListener;

/**
 * The media grid of one album (album contents, recycle bin, private album, search and time
 * results): the plain image/video/ad cells of MediaAdapter, without the timeline's headers.
 */
public final class AlbumChildAdapter extends MediaAdapter {
    /** flags is the default-argument mask of the compiled Kotlin call; nothing depends on it. */
    public AlbumChildAdapter(LayoutInflater inflater, MediaDiffListener differListener, PhotoSelectionCallbacks callbacks, int flags) {
        super(inflater, differListener, callbacks);
    }
}
