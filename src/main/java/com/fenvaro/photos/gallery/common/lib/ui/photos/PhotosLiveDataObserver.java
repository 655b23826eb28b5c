/*
 * Applies LiveData values to a PhotosFragment. Type 0 takes a MediaData result and pushes its list
 * and counts into the fragment. Any other type takes an Integer timeline type and reloads the
 * data. Each branch casts the value, so the observed data must match the type.
 */
package com.fenvaro.photos.gallery.common.lib.ui.photos;

import androidx.lifecycle.Observer;

import java.util.List;

import checks.ParamChecks;
import media.MediaData;

public final class PhotosLiveDataObserver implements Observer {

    public final int type;

    public final PhotosFragment fragment;

    public PhotosLiveDataObserver(PhotosFragment photosFragment, int type) {
        this.type = type;
        this.fragment = photosFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int type = this.type;
        PhotosFragment photosFragment = this.fragment;
        switch (type) {
            case 0:
                MediaData mediaData = (MediaData) obj;
                int defaultViewType = PhotosFragment.DEFAULT_VIEW_TYPE;
                ParamChecks.requireParam("this$0", photosFragment);
                ParamChecks.requireParam("it", mediaData);
                List list = mediaData.result;
                // The grid gets the list, and the empty state follows from that list.
                photosFragment.getAdapter().submitList(list);
                // headerCount takes imageCount and footerCount takes videoCount, and both are set
                // before onMediaDataLoaded, so that call sees the new counts.
                photosFragment.headerCount = mediaData.imageCount;
                photosFragment.footerCount = mediaData.videoCount;
                photosFragment.setNoPhotosVisible(list.isEmpty());
                photosFragment.onMediaDataLoaded(mediaData);
                return;
            default:
                int intValue = ((Integer) obj).intValue();
                int defaultViewType2 = PhotosFragment.DEFAULT_VIEW_TYPE;
                ParamChecks.requireParam("this$0", photosFragment);
                // reloadData runs on every value, even one equal to the current timeLineType; e.g.
                // 2 arriving while it is already 2 still reloads.
                if (photosFragment.timeLineType != intValue) {
                    photosFragment.timeLineType = intValue;
                }
                photosFragment.reloadData();
                return;
        }
    }
}
