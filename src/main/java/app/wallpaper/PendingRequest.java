package app.wallpaper;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvaro.photos.gallery.simple.base.BaseGalleryActivity;

public final class PendingRequest {
    public final AppCompatActivity activity;
    public final boolean enabled;
    /**
     * Requires a BaseGalleryActivity but exposes it only as AppCompatActivity.
     */
    public PendingRequest(BaseGalleryActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }
}
