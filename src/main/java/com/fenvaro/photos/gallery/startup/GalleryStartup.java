/*
 * An androidx.startup Initializer with no dependencies. On create it launches
 * GlideCacheCleanupCoroutine in a new coroutine scope. It then fetches the GallerySelector
 * singleton and initializes it with a CacheDirProvider only when l3_2.c(context, true) returns
 * true. The selector is returned as the initializer's result either way.
 */
package com.fenvaro.photos.gallery.startup;

import android.content.Context;

import com.fenvaro.photos.gallery.simple.GallerySelector;
import com.google.android.gms.internal.measurement.l3_2;

import app.util.CoroutineScopeProvider;

import java.util.ArrayList;
import java.util.List;


import androidx.startup.Initializer;

import checks.ParamChecks;

public final class GalleryStartup implements Initializer {

    @Override
    public List dependencies() {
        return new ArrayList();
    }

    @Override
    public Object create(Context context) {
        ParamChecks.checkNotNullParameter("context", context);
        // The launch is fire-and-forget: create does not wait for the cleanup, so it runs
        // alongside selector setup.
        kotlinx.coroutines.BuildersKt.launch(new CoroutineScopeProvider(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new GlideCacheCleanupCoroutine(context).invoke(continuation));
        GallerySelector iInstance = GallerySelector.Companion.getInstance();
        if (l3_2.c(context, true)) {
            String packageName = context.getPackageName();
            iInstance.initialize(context, new com.fenvaro.photos.gallery.startup.CacheDirProvider(context, packageName));
        }

        return iInstance;
    }

}
