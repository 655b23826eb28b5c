/*
 * Wraps a MediaRepositoryImpl built from the given context, content resolver, media DAO and compat
 * helper.
 */
package com.fenvaro.photos.gallery.simple.data;

import android.content.ContentResolver;
import android.content.Context;

import com.fenvaro.photos.gallery.data.MediaRepositoryImpl;

import app.compat.CompatUtils;

import app.gallery.dao.AppMediaDao;

public final class MediaDataHolder {

    public static final Object lock = new Object();

    public static MediaDataHolder instance;

    public final MediaRepositoryImpl repository;

    /**
     * The repository is built once here and is final, so it lives as long as this holder.
     */
    public MediaDataHolder(Context context, ContentResolver contentResolver, AppMediaDao appMediaDao, CompatUtils compatUtils) {
        this.repository = new MediaRepositoryImpl(context, contentResolver, appMediaDao, compatUtils);
    }
}
