/*
 * An ImageItem that also carries a text label, created empty, by id, or copied from another
 * ImageItem.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.os.Parcel;

public final class FeaturedImageItem extends ImageItem {

    public String label;

    protected FeaturedImageItem() {
        super(0);
    }

    public FeaturedImageItem(int id) {
        super(id);
    }

    public FeaturedImageItem(ImageItem other) {
        super(other);
    }

}
