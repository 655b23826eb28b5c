/*
 * Parcel creator that rebuilds SearchResult objects via SearchResult's Parcel constructor and
 * allocates SearchResult arrays of the requested size.
 */
package app.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvaro.photos.gallery.data.bean.SearchResult;

import checks.ParamChecks;

public final class SearchResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        ParamChecks.checkNotNullParameter("source", parcel);
        return new SearchResult(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SearchResult[size];
    }
}
