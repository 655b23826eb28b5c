package image.target;

import com.bumptech.glide.d_2;

/**
 * Base for load listeners; enter and exit hooks default to no-ops.
 */
public abstract class ImageLoadListener extends d_2 {
    public void onEnter() {
    }

    public void onExit() {
    }
}
