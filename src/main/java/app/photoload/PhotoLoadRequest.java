/*
 * Holds in final fields the URI list, result callback, decoder fragment and content resolver for
 * one photo load.
 */
package app.photoload;

import android.content.ContentResolver;

import androidx.window.layout.d0_2;

import java.util.List;

import app.background.BackgroundFragment;

public final class PhotoLoadRequest {
    /**
     * Raw List: element types are unchecked, and the caller's list reference is stored as given,
     * not copied.
     */
    public final List uris;
    public final PhotoLoadCallback callback;
    public final BackgroundFragment decoder;
    public final ContentResolver resolver;

    static {
        new d0_2(4);
    }

    public PhotoLoadRequest(List uris, PhotoLoadCallback callback, BackgroundFragment decoder, ContentResolver resolver) {
        super();
        this.callback = callback;
        this.decoder = decoder;
        this.resolver = resolver;
        this.uris = uris;
    }
}
