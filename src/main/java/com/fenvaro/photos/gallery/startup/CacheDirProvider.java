/*
 * Supplies the gallery directory path. When StorageUtil.isAndroid11OrLater() is true it prefers
 * the app's external files directory. Otherwise, or when that directory is unavailable, it returns
 * what LayoutUtils.describe builds from ".", the package name and ".CGallery".
 */
package com.fenvaro.photos.gallery.startup;

import android.content.Context;

import layout.LayoutUtils;

import provider.GalleryDirProvider;

import app.util.StorageUtil;

import java.io.File;

public final class CacheDirProvider implements GalleryDirProvider {

    public final Context context;

    public final String packageName;

    public CacheDirProvider(Context context, String str) {
        this.context = context;
        this.packageName = str;
    }


    @Override
    public String getPath() {
        if (StorageUtil.isAndroid11OrLater()) {
            File externalFilesDir = context.getExternalFilesDir(null);
            // getExternalFilesDir can return null when shared storage is not available, so a null
            // result falls through to the built path.
            String absolutePath = externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null;
            if (absolutePath != null) {
                return absolutePath;
            }
        }
        return LayoutUtils.describe(new StringBuilder("."), packageName, ".CGallery");
    }
}
