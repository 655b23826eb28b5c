package app.sort;

import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.Comparator;

/**
 * The media orders, one instance per kind:
 * 4 = newest added first, 5 = largest file first, 6 = file name A to Z,
 * 19 = the default order: newest taken first, then the higher media id first
 * (the order of the MediaStore scan, "datetaken DESC, _id DESC");
 * albums: 8 to 14 = pinned albums, the latest pinned first; 15 = sort by size, the smallest
 * album first (dateAdded2 sums its files' sizes); 16 = sort by date, the album with the oldest
 * item first. Like the name sort they are ascending; sort order 2 (descending) reverses them.
 */
public final class AlbumComparators implements Comparator<Object> {
    public final int kind;

    public AlbumComparators(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        // A missing item (null) orders before all others, so a binary search for it ends "not
        // found" (MediaRepositoryImpl.findMediaIndex then answers index 0).
        if (first == null || second == null) {
            return first == second ? 0 : (first == null ? -1 : 1);
        }
        switch (kind) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                return Long.compare(((AlbumItem) second).dateModified2, ((AlbumItem) first).dateModified2);
            case 15:
                return Long.compare(((AlbumItem) first).dateAdded2, ((AlbumItem) second).dateAdded2);
            case 16:
                return Long.compare(((AlbumItem) first).dateAdded, ((AlbumItem) second).dateAdded);
            default:
                break;
        }
        MediaItem a = (MediaItem) first;
        MediaItem b = (MediaItem) second;
        switch (kind) {
            case 4:
                return Long.compare(b.dateModified, a.dateModified);
            case 5:
                return Integer.compare(b.orientation, a.orientation);
            case 6: {
                String nameA = a.displayName3 == null ? "" : a.displayName3;
                String nameB = b.displayName3 == null ? "" : b.displayName3;
                return nameA.compareToIgnoreCase(nameB);
            }
            case 19:
                return b.compareDate(a);
            default:
                throw new IllegalStateException("unknown order " + kind);
        }
    }

    public Comparator<Object> getComparator() {
        return this;
    }

    public Comparator<Object> comparator() {
        return this;
    }
}
