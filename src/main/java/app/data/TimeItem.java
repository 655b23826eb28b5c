/*
 * Represents one entry of a time-grouped media list: an item type, a flat media list, an optional
 * title, a list of media groups and a date taken. Equality, hash and text form cover all five
 * fields, so entries built separately with equal contents compare equal. A second constructor
 * fills defaults from a bit mask, and two static objects are created once when the class loads.
 */
package app.data;

import java.util.ArrayList;
import java.util.List;

import app.sort.AlbumComparators;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import checks.ParamChecks;
import kotlin.collections.EmptyList;
import theme.ThemeHelper;

public final class TimeItem {

    public int itemType;
    public final List<MediaItem> data;

    public final String title;

    public List<List<MediaItem>> multipleData;

    public final long dateTaken;

    public static final ThemeHelper PAGING_CONFIG = new ThemeHelper(20, 0);
    public static final AlbumComparators GRID_CONFIG = new AlbumComparators(7);

    /**
     * Rejects a null data or multipleData list; only title may be null.
     */
    public TimeItem(int itemType, List data, String title, List multipleData, long dateTaken) {
        ParamChecks.checkNotNullParameter("data", data);
        ParamChecks.checkNotNullParameter("multipleData", multipleData);
        this.itemType = itemType;
        this.data = data;
        this.title = title;
        this.multipleData = multipleData;
        this.dateTaken = dateTaken;
    }

    // Bits of mask mark the arguments that take their default value.
    public TimeItem(int itemType, ArrayList data, ArrayList multipleData, long dateTaken, int mask) {
        // Bit 2 empties data, bit 8 empties multipleData and bit 16 zeroes dateTaken, while title
        // is always null. A mask of 10, for example, keeps dateTaken but empties both lists.
        this(itemType, (mask & 2) != 0 ? EmptyList.INSTANCE : data, null, (mask & 8) != 0 ? EmptyList.INSTANCE : multipleData, (mask & 16) != 0 ? 0L : dateTaken);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimeItem)) {
            return false;
        }
        TimeItem timeItem = (TimeItem) obj;
        if (this.itemType != timeItem.itemType) {
            return false;
        }
        if (!ParamChecks.areEqual(this.data, timeItem.data)) {
            return false;
        }
        if (!ParamChecks.areEqual(this.title, timeItem.title)) {
            return false;
        }
        if (!ParamChecks.areEqual(this.multipleData, timeItem.multipleData)) {
            return false;
        }
        return this.dateTaken == timeItem.dateTaken;
    }


    @Override
    public final int hashCode() {
        // Mixes the fields in declaration order with multiplier 31 and counts a null title as 0,
        // so the hash agrees with equals.
        int hashCode = (this.data.hashCode() + (this.itemType * 31)) * 31;
        String str = this.title;
        int hashCode2 = (this.multipleData.hashCode() + ((hashCode + (str == null ? 0 : str.hashCode())) * 31)) * 31;
        long time = this.dateTaken;
        // Folds the 64-bit date into 32 bits by XOR of its high and low halves, as Long.hashCode
        // does.
        return hashCode2 + ((int) (time ^ (time >>> 32)));
    }

    @Override
    public final String toString() {
        int type = this.itemType;
        List list = this.data;
        String str = this.title;
        List list_ = this.multipleData;
        long time = this.dateTaken;
        // Yields text such as TimeItem(itemType=1, data=[], title=null, multipleData=[],
        // dateTaken=0).
        StringBuilder sb = new StringBuilder("TimeItem(itemType=");
        sb.append(type);
        sb.append(", data=");
        sb.append(list);
        sb.append(", title=");
        sb.append(str);
        sb.append(", multipleData=");
        sb.append(list_);
        sb.append(", dateTaken=");
        sb.append(time);
        sb.append(")");
        return sb.toString();
    }
}
