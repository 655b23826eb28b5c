package com.fenvaro.photos.gallery.simple.data;

import android.util.Log;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.List;

import kotlin.collections.CollectionsKt;

import checks.ParamChecks;

/**
 * The images and videos of the library in one list, sorted by date, from which the "on this day"
 * album is picked.
 */
public final class PastTodayProcessor {
    public final ArrayList<MediaItem> mediaItems;

    /**
     * Fills the list with both caches, then sorts by date.
     */
    public PastTodayProcessor(List<MediaItem> mMemoryImageCache, List<MediaItem> mMemoryVideoCache) {
        ParamChecks.checkNotNull("mMemoryImageCache", mMemoryImageCache);
        ParamChecks.checkNotNull("mMemoryVideoCache", mMemoryVideoCache);

        mediaItems = new ArrayList<>();
        try {
            mediaItems.addAll(mMemoryImageCache);
            mediaItems.addAll(mMemoryVideoCache);
        } catch (ConcurrentModificationException e) {
            // A concurrent change to either list is logged and the list keeps what was added so
            // far.
            Log.e("PastTodayProcessor", "init error: " + e);
        }

        try {
            // An inconsistent comparator is logged and leaves the list as sorted so far.
            CollectionsKt.sortWith(mediaItems, (Comparator) MediaItem.DATE_ORDER);
        } catch (IllegalArgumentException e) {
            Log.e("PastTodayProcessor", "init error: " + e);
        }
    }
}
