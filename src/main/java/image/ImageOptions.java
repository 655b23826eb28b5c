package image;

import com.bumptech.glide.request.RequestOptions;

/** Glide options of the editor's background thumbnails. */
public final class ImageOptions {

    private ImageOptions() {
    }

    /** Plain options: Glide's default caching and downsampling. */
    public static RequestOptions defaultOptions() {
        return new RequestOptions();
    }
}
