/*
 * Abstract AppGlideModule with onEnter and onExit hooks that do nothing by default.
 */
package image.target;

import com.bumptech.glide.module.AppGlideModule;

public abstract class ImageLoadListener extends AppGlideModule {
    public void onEnter() {
    }

    public void onExit() {
    }
}
