/*
 * Group item for a timeline section that carries a counter alongside GroupItem's dates and
 * representative. The counter is parcelled as a serialized AtomicInteger after the GroupItem
 * fields.
 */
package com.fenvaro.lib.cgallery.datas.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicInteger;

public class TimeLineGroupItem extends GroupItem {

    public static final Parcelable.Creator<TimeLineGroupItem> CREATOR = new TimeLineGroupItemCreator();
    private final AtomicInteger count;

    public TimeLineGroupItem(Parcel parcel) {
        super(parcel);

        this.count = (AtomicInteger) parcel.readSerializable();
    }

    public TimeLineGroupItem(MediaItem ref) {
        super(ref);
        this.count = new AtomicInteger(0);
    }

    public TimeLineGroupItem(TimeLineGroupItem ref) {
        super(ref);
        // The copy shares the same AtomicInteger, so a count change made through a clone also
        // shows in the original, unlike AlbumItem's copies.
        this.count = ref.count;
    }

    @Override
    public TimeLineGroupItem clone() {
        return new TimeLineGroupItem(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(this.count);
    }
}
