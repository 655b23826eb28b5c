/*
 * Immutable value event that pairs a media item, stored as a plain Object, with the name of the
 * fragment it came from; equality and hash use both fields.
 */
package app.event;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

import checks.ParamChecks;

public final class ActivityReenterEvent {
    public ActivityReenterEvent(String str, MediaItem mediaItem) {
        data = mediaItem;
        fromFragment = str;
    }

    public final Object data;
    public final String fromFragment;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActivityReenterEvent)) {
            return false;
        }

        ActivityReenterEvent other = (ActivityReenterEvent) obj;
        // Both fields are compared with ParamChecks.areEqual, data first.
        if (!ParamChecks.areEqual(data, other.data)) {
            return false;
        }
        if (!ParamChecks.areEqual(fromFragment, other.fromFragment)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 × hash(data) + hash(fromFragment), with a null field counting as 0. For
        // example, null data with fromFragment "a" (hash 97) gives 0 × 31 + 97 = 97.
        int i = 0;
        int i2;
        if (data == null) {
            i2 = 0;
        } else {
            i2 = data.hashCode();
        }
        int code = i2 * 31;
        String str = fromFragment;
        if (str != null) {
            i = str.hashCode();
        }
        return code + i;
    }

    @Override
    public final String toString() {
        return "ActivityReenterEvent(data=" + data + ", fromFragment=" + fromFragment + ")";
    }
}
