/*
 * Connects an image load to an ImageView. It shows placeholder, error or loaded content, keeps the
 * active Request in a view tag, and starts or stops animated resources with the lifecycle. getSize
 * answers at once when the size is known. Otherwise it queues the callback and registers a
 * pre-draw listener, and onLoadCleared undoes that wait and empties the view.
 */
package app.imagetarget;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;


import listener.PreDrawListener;

import request.GestureImageListener;
import request.Request;

import java.util.ArrayList;

import photo.gallery.editor.R;

public abstract class ViewTargetBase extends BaseTarget {
    public final View view;
    public final ViewSizeResolver sizeDeterminer;
    /**
     * Set only when a ready resource is animatable; the other paths clear it, so onStart and
     * onStop never touch old content.
     */
    public Animatable animatable;

    public ViewTargetBase(ImageView view) {
        com.bumptech.glide.util.Preconditions.checkNotNull(view);
        this.view = view;
        sizeDeterminer = new ViewSizeResolver(view);
    }

    public final String describeTarget() {
        return "Target for: " + view;
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        // The resource is cleared first, so the placeholder replaces whatever setResource left
        // behind.
        setResource(null);
        animatable = null;
        ((ImageView) view).setImageDrawable(placeholder);
    }

    @Override
    public final void onStop() {
        if (animatable != null) animatable.stop();
    }

    @Override
    public final void removeCallback(SizeCallback cb) {
        sizeDeterminer.callbacks.remove(cb);
    }

    @Override
    public final void setRequest(Request r) {
        // A dedicated tag id leaves the view's own tag free; getRequest reads the value back.
        view.setTag(R.id.glide_custom_view_target_tag, r);
    }

    @Override
    public final void getSize(SizeCallback cb) {
        ViewSizeResolver resolver = this.sizeDeterminer;
        int width = resolver.getWidth();
        int height = resolver.getHeight();
        // A size is usable when positive or equal to Integer.MIN_VALUE
        if ((width > 0 || width == Integer.MIN_VALUE) && (height > 0 || height == Integer.MIN_VALUE)) {
            ((GestureImageListener) cb).onSizeReady(width, height);
            return;
        }

        ArrayList arrayList = resolver.callbacks;
        // A callback is queued only once, even when getSize is called again while waiting.
        if (!arrayList.contains(cb)) {
            arrayList.add(cb);
        }

        // Wait for the next layout pass to learn the view's size
        if (resolver.preDrawListener == null) {
            ViewTreeObserver viewTreeObserver = resolver.view.getViewTreeObserver();
            resolver.preDrawListener = new PreDrawListener(resolver);
            viewTreeObserver.addOnPreDrawListener(resolver.preDrawListener);
        }
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        setResource(null);
        animatable = null;
        ((ImageView) view).setImageDrawable(errorDrawable);
    }

    @Override
    public final Request getRequest() {
        Object tag = view.getTag(R.id.glide_custom_view_target_tag);
        Request request = null;
        if (tag != null) {
            if (tag instanceof Request) {
                request = (Request) tag;
            } else {
                throw new IllegalArgumentException("You must not call setTag() on a view Glide is targeting");
            }
        }
        return request;
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        ViewSizeResolver resolver = this.sizeDeterminer;
        ViewTreeObserver viewTreeObserver = resolver.view.getViewTreeObserver();
        // Removal is skipped on an observer that is no longer alive, but the field and the queued
        // callbacks are still reset.
        if (viewTreeObserver.isAlive()) viewTreeObserver.removeOnPreDrawListener(resolver.preDrawListener);
        resolver.preDrawListener = null;
        resolver.callbacks.clear();
        if (animatable != null) animatable.stop();
        setResource(null);
        animatable = null;
        ((ImageView) view).setImageDrawable(placeholder);
    }

    public abstract void setResource(Object resource);

    @Override
    public final void onResourceReady(Object resource) {
        setResource(resource);
        if (resource instanceof Animatable) {
            animatable = (Animatable) resource;
            animatable.start();
        } else
            animatable = null;
    }

    @Override
    public final void onStart() {
        if (animatable != null) animatable.start();
    }

    @Override
    public final String toString() {
        return describeTarget();
    }
}
