package app.editor.listeners;

import android.graphics.Bitmap;

import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity;

import compat.ActivityUtils;

import loading.ResultCallback;

import imagesource.BitmapImageSource;

import app.ui.MediaHolder;

import failure.LoadError;

/**
 * One callback type serves two targets, chosen by kind: 0 means target is a ZoomImageActivity, any
 * other value means a MediaHolder.
 */
public final class ZoomResultCallback implements ResultCallback {

    public final int kind;
    public final Object target;

    public ZoomResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(Object result) {
        switch (kind) {
            case 0: {
                // Both casts assume the kind-to-target pairing set in the constructor. A
                // mismatched pair throws ClassCastException.
                Bitmap bitmap = (Bitmap) result;
                ZoomImageActivity activity = (ZoomImageActivity) target;
                // The postponed transition is released before the image is set, so the activity
                // still enters even if setting the image is slow.
                ActivityUtils.startPostponedEnterTransition(activity);
                activity.imageView.setImage(new BitmapImageSource(bitmap));
                return;
            }
            default:
                ((MediaHolder) target).loadFinished = true;
                return;
        }
    }

    @Override
    public final void onFailure(LoadError error) {
        switch (kind) {
            case 0: {
                ZoomImageActivity activity = (ZoomImageActivity) target;
                // On failure the transition must still be started, or the postponed activity would
                // never appear.
                ActivityUtils.startPostponedEnterTransition(activity);
                return;
            }
            default:
                ((MediaHolder) target).loadFinished = true;
                return;
        }
    }
}
