/*
 * Immutable pairing of a media Uri with a time value; width and height are always fixed at 200.
 */
package com.fenvaro.photos.gallery.simple.widget.video.frame;

import android.net.Uri;

public final class Thumbnail {

    public final Uri uri;
    public final int width;
    public final int height;
    public final long time;

    public Thumbnail(Uri u, long t) {
        uri = u;
        time = t;
        width = 200;
        height = 200;
    }
}
