/*
 * Copies one media item's details into the owning detail fragment's views. Type 0 fills the title
 * and subtitle from the item's bucket name and date added. Any other type passes the item's trash
 * and private flags to the bottom control bar. The views are read from the fragment when the task
 * runs, so they must be set by then, or the check throws.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail;

import android.widget.TextView;

import com.fenvaro.photos.gallery.common.lib.widget.GalleryDetailBottomControlBar;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import checks.ParamChecks;
import app.util.DateFormatter;

public final class DetailInfoUpdater implements Runnable {

    public final int type;

    public final BaseGalleryDetailFragment fragment;

    public final MediaItem item;

    public DetailInfoUpdater(BaseGalleryDetailFragment baseDetailFragment, MediaItem mediaItem, int type) {
        this.type = type;
        this.fragment = baseDetailFragment;
        this.item = mediaItem;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int type = this.type;
        MediaItem mediaItem = this.item;
        BaseGalleryDetailFragment baseDetailFragment = this.fragment;
        switch (type) {
            case 0:
                int defaultPosition = BaseGalleryDetailFragment.DEFAULT_POSITION;
                ParamChecks.requireParam("this$0", baseDetailFragment);
                ParamChecks.requireParam("$it", mediaItem);
                TextView textView = baseDetailFragment.titleView;
                if (textView == null) {
                    ParamChecks.throwUninitialized("mTitle");
                    throw null;
                }
                // Only a null bucketName falls back to a month-and-day string built from
                // dateAdded.
                String title = mediaItem.bucketName;
                if (title == null) {
                    DateFormatter dateFormatter = DateFormatter.INSTANCE;
                    title = dateFormatter.formatMonthDay(mediaItem.dateAdded);
                }
                textView.setText(title);
                TextView subTitleView = baseDetailFragment.subTitleView;
                if (subTitleView == null) {
                    ParamChecks.throwUninitialized("mSubTitle");
                    throw null;
                }
                DateFormatter dateFormatter2 = DateFormatter.INSTANCE;
                // The subtitle is always the time of day of dateAdded in 24-hour form, e.g. a
                // quarter past two in the afternoon shows 14:15.
                String format = org.apache.commons.lang3.time.DateFormatUtils.format(mediaItem.dateAdded, "HH:mm");
                ParamChecks.requireValue("format(time, \"HH:mm\")", format);
                subTitleView.setText(format);
                return;
            default:
                int defaultPosition2 = BaseGalleryDetailFragment.DEFAULT_POSITION;
                ParamChecks.requireParam("this$0", baseDetailFragment);
                // The control bar gets the item's inTrash flag first and then its inPrivate flag;
                // each read of the bar must find it set.
                GalleryDetailBottomControlBar galleryDetailBottomControlBar = baseDetailFragment.bottomControlBar;
                if (galleryDetailBottomControlBar == null) {
                    ParamChecks.throwUninitialized("mBottomControlBar");
                    throw null;
                }
                galleryDetailBottomControlBar.setMRecycled(mediaItem.inTrash);
                GalleryDetailBottomControlBar galleryDetailBottomControlBar2 = baseDetailFragment.bottomControlBar;
                if (galleryDetailBottomControlBar2 != null) {
                    galleryDetailBottomControlBar2.setMPrivated(mediaItem.inPrivate);
                    return;
                } else {
                    ParamChecks.throwUninitialized("mBottomControlBar");
                    throw null;
                }
        }
    }
}
