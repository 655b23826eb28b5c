/*
 * Parcelable creator that rebuilds TimeLocationItem objects from a Parcel and allocates typed
 * arrays of them.
 */
package app.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvaro.photos.gallery.data.bean.TimeLocationItem;

import checks.ParamChecks;

public final class TimeLocationItemCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        ParamChecks.checkNotNullParameter("parcel", parcel);
        return new TimeLocationItem(parcel);
    }


    @Override
    public final Object[] newArray(int size) {
        // Returns an array of the requested size whose entries all start as null.
        return new TimeLocationItem[size];
    }
}
