/*
 * Value object holding a list position, a minimum video duration and a time string, with a
 * MediaItem attached later. Equality, hashing and toString cover only the three constructor
 * values.
 */
package gallery.selection;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

import checks.ParamChecks;

public final class SelectedItem {
    public final int position;
    public final long minVideoDuration;
    public final String videoTimeStr;
    /**
     * Mutable and left out of equals, hashCode and toString, so setting it never changes an item's
     * identity in a set or map.
     */
    public MediaItem mediaItem;

    /**
     * Argument order differs from field order: duration, then the string, then position.
     */
    public SelectedItem(long minVideoDuration, String videoTimeStr, int position) {
        this.position = position;
        this.minVideoDuration = minVideoDuration;
        this.videoTimeStr = videoTimeStr;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelectedItem)) {
            return false;
        }
        SelectedItem selectedItem = (SelectedItem) obj;
        return this.position == selectedItem.position && this.minVideoDuration == selectedItem.minVideoDuration && ParamChecks.areEqual(this.videoTimeStr, selectedItem.videoTimeStr);
    }

    @Override
    public final int hashCode() {
        int result = this.position * 31;
        long duration = this.minVideoDuration;
        // Uses a 31-multiplier hash that folds the long by XOR of its halves; e.g. position 2 and
        // duration 5 give (62 + 5) * 31 = 2077 plus the string's hash. videoTimeStr must be
        // non-null here.
        return this.videoTimeStr.hashCode() + ((result + ((int) (duration ^ (duration >>> 32)))) * 31);
    }

    @Override
    public final String toString() {
        return "SelectedItem(position=" + this.position + ", minVideoDuration=" + this.minVideoDuration + ", videoTimeStr=" + this.videoTimeStr + ")";
    }
}
