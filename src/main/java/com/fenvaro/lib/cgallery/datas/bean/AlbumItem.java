/*
 * Describes one album (a media bucket) built from a representative MediaItem. It holds the bucket
 * id and name, the folder path, and two atomic counters for items and for selected items. It
 * travels between components as a Parcelable whose fields follow GroupItem's, and clone produces a
 * copy with its own counters.
 */
package com.fenvaro.lib.cgallery.datas.bean;

import android.os.Parcel;
import android.os.Parcelable;

import ext.util.io.file.PathHelper;

import lib.media.gallery.core.model.ItemEntry;

import java.util.concurrent.atomic.AtomicInteger;

public class AlbumItem extends GroupItem implements ItemEntry {

    public static final Parcelable.Creator<AlbumItem> CREATOR = new AlbumItemCreator();

    private final String albumPath;
    private final AtomicInteger itemCount;
    private final int bucketId;
    private final String bucketName;
    private final AtomicInteger selectedCount;

    /**
     * Reads GroupItem's fields first, then the bucket id, bucket name, album path, item count and
     * selected count; this order must match writeToParcel exactly.
     */
    public AlbumItem(Parcel parcel) {
        super(parcel);

        bucketId = parcel.readInt();
        bucketName = parcel.readString();
        albumPath = parcel.readString();
        itemCount = new AtomicInteger(parcel.readInt());
        selectedCount = new AtomicInteger(parcel.readInt());
    }

    public AlbumItem(AlbumItem ref) {
        super(ref);

        this.bucketId = ref.bucketId;
        this.bucketName = ref.bucketName;
        this.albumPath = ref.getAlbumPath();
        // New AtomicIntegers with the current values, so counting on the copy leaves the source
        // unchanged.
        this.itemCount = new AtomicInteger(ref.itemCount.get());
        this.selectedCount = new AtomicInteger(ref.selectedCount.get());
    }

    public AlbumItem(MediaItem ref) {
        super(ref);

        this.bucketId = ref.getBucketId();
        this.bucketName = ref.getBucketDisplayName();

        // The album path comes from the media item's data path through PathHelper.getFolderPath.
        // Both counters start at 0 and change only through the increment and decrement methods.
        this.albumPath = PathHelper.getFolderPath(ref.getDataPath());
        this.itemCount = new AtomicInteger(0);
        this.selectedCount = new AtomicInteger(0);
    }

    @Override
    public AlbumItem clone() {
        return new AlbumItem(this);
    }

    public int getBucketId() {
        return this.bucketId;
    }

    public int getItemCount() {
        return itemCount.get();
    }

    public String getBucketName() {
        return this.bucketName;
    }

    public String getAlbumPath() {
        return this.albumPath;
    }

    /**
     * Sum of both counters; for example, 12 items and 3 selected give 15.
     */
    public int getTotalCount() {
        return itemCount.get() + selectedCount.get();
    }

    public int getSelectedCount() {
        return selectedCount.get();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(bucketId);
        dest.writeString(bucketName);
        dest.writeString(albumPath);
        dest.writeInt(itemCount.get());
        dest.writeInt(selectedCount.get());
    }


    /**
     * The counters have no lower bound, so decrementing below zero gives negative values.
     */
    public void decrementItemCount() {
        itemCount.decrementAndGet();
    }

    public void incrementItemCount() {
        itemCount.incrementAndGet();
    }

    public void decrementSelectedCount() {
        selectedCount.decrementAndGet();
    }

    public void incrementSelectedCount() {
        this.selectedCount.incrementAndGet();
    }
}
