/*
 * Shared base for media entries that holds path, naming, MIME and size fields and orders entries
 * by a Date derived lazily from dateAdded. Equality compares both timestamps and the size, then
 * defers to the superclass check, and hashCode also defers to the superclass.
 */
package app.data;

import android.text.TextUtils;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.sql.Date;

import checks.ParamChecks;

public abstract class BaseMediaItem implements Comparable {

    /**
     * Built on the first getDate call and then reused, so later changes to dateAdded are not
     * reflected here.
     */
    public Date date;

    public long size;
    public String path;
    public String bucketName;
    public String displayName;
    public String mimeType;
    public long dateAdded;
    public long dateModified;

    /**
     * Compares the cached dates, so sorting a list puts earlier dateAdded values first.
     */
    public int compareDate(BaseMediaItem baseMediaItem) {
        ParamChecks.checkNotNullParameter("other", baseMediaItem);
        java.util.Date date = this.getDate();
        return date != null ? date.compareTo(baseMediaItem.getDate()) : -1;
    }

    @Override
    public int compareTo(Object object) {
        return this.compareDate((BaseMediaItem) object);
    }

    /**
     * TextUtils.equals treats two nulls as equal, so fields left unset on both sides still match.
     */
    public final boolean matchesPaths(MediaItem item) {
        return TextUtils.equals(item.bucketName, bucketName) && TextUtils.equals(item.displayName, displayName) && TextUtils.equals(item.mimeType, mimeType) && TextUtils.equals(item.path, path);
    }

    /**
     * The Date constructor reads dateAdded as milliseconds since the epoch.
     */
    public final Date getDate() {
        if (date == null) {
            date = new Date(this.dateAdded);
        }
        return date;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BaseMediaItem)) {
            return false;
        }

        long dateAdded1 = this.dateAdded;
        BaseMediaItem baseMediaItem = (BaseMediaItem) obj;
        long dateAdded2 = baseMediaItem.dateAdded;
        return dateAdded1 == dateAdded2 && this.dateModified == baseMediaItem.dateModified && this.size == baseMediaItem.size && super.equals(obj);
    }

    /**
     * Selector 0 returns path, 1 returns mimeType, and any other value, such as 2 or -1, returns
     * bucketName.
     */
    public final String getPath(int n) {
        if (n == 0) {
            return path;
        }

        return n == 1 ? mimeType : bucketName;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
