/*
 * Application class for the gallery app. It installs MultiDex and registers the gallery component
 * on every start. It starts gallery media loading at process start only when read-storage
 * permission is already granted; otherwise LaunchActivity initializes the gallery later.
 */
package com.fenvaro.cgallery;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import lib.media.common.ComponentRegistry;
import lib.media.gallery.core.CGallery;
import lib.media.gallery.core.GalleryComponent;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

public class CGalleryApp extends AbstractApplication implements CGallery.Config {

    @Override
    public String getFileSuffix() {
        return ".CGallery";
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Media can only be loaded once storage may be read
        if (ContextCompat.checkSelfPermission(this,
                "android.permission.READ_EXTERNAL_STORAGE")
                == PackageManager.PERMISSION_GRANTED) {
            CGallery.init(this);
            CGallery.startLoading();
        }
        // Registration runs whether or not the permission check above passed.
        ComponentRegistry.register(getApplicationContext(),
                GalleryComponent.class.getName());
    }
}
