/*
 * A VideoItem that also carries a text label, created empty, by id, or copied from another
 * VideoItem.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.os.Parcel;

public final class FeaturedVideoItem extends VideoItem {
    public String label;

    protected FeaturedVideoItem() {
        super(0);
    }

    public FeaturedVideoItem(int id) {
        super(id);
    }

    public FeaturedVideoItem(VideoItem other) {
        super(other);
    }

}
