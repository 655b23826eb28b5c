/*
 * Parcel creator that rebuilds AlbumItem objects through AlbumItem's Parcel constructor and
 * allocates AlbumItem arrays of the requested size.
 */
package app.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvaro.photos.gallery.data.bean.AlbumItem;

import checks.ParamChecks;

public final class AlbumItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        ParamChecks.checkNotNullParameter("parcel", parcel);
        return new AlbumItem(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AlbumItem[size];
    }
}
