/*
 * Contract between an image load and where it is shown: size is requested through a SizeCallback,
 * load states arrive through the on methods, and the active Request is stored here.
 */
package app.imagetarget;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.LifecycleListener;

import request.Request;

public interface Target extends LifecycleListener {
    void onLoadCleared(Drawable placeholder);
    
    void getSize(SizeCallback cb);

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onResourceReady(Object resource);

    Request getRequest();

    void removeCallback(SizeCallback cb);

    void setRequest(Request request);
    
}
