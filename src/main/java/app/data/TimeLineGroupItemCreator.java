/*
 * Lets Android's Parcelable mechanism rebuild TimeLineGroupItem objects from a Parcel and allocate
 * typed arrays of them.
 */
package app.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem;

import checks.ParamChecks;

public final class TimeLineGroupItemCreator implements Parcelable.Creator {


    @Override
    public final Object createFromParcel(Parcel parcel) {
        ParamChecks.checkNotNullParameter("parcel", parcel);
        // Null is rejected before the parcel reaches the item's constructor.
        return new TimeLineGroupItem(parcel);
    }


    @Override
    public final Object[] newArray(int size) {
        return new TimeLineGroupItem[size];
    }
}
