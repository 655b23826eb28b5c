package timeline;

import app.data.BaseMediaItem;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The Photos timeline built from the repository's sorted media (LoadTimelineItemsContinuation,
 * which hands over a fresh list, all images before all videos): the items are sorted in place in
 * the viewer's order (MediaItem.DEFAULT_ORDER, newest first), so that a day's photos and videos
 * are one run, and split wherever their date title changes; each run gets a TimeLineGroupItem
 * header that carries the first item's date titles and the run's length. The title is the one
 * TimelineAdapter shows, BaseMediaItem.getPath(timeLineType): 0 = year, 1 = month, else day
 * (filled in by MetadataTask).
 */
public final class ResourceCache {
    public final List<? extends MediaItem> sortedItems;

    public ResourceCache(List<? extends MediaItem> sortedItems) {
        this.sortedItems = sortedItems;
    }

    public ArrayList<BaseMediaItem> buildTimeLine(int timeLineType) {
        java.util.Collections.sort(sortedItems, MediaItem.DEFAULT_ORDER);
        ArrayList<BaseMediaItem> result = new ArrayList<>(sortedItems.size() + 16);
        TimeLineGroupItem header = null;
        String title = null;
        for (MediaItem item : sortedItems) {
            String itemTitle = item.getPath(timeLineType);
            if (header == null || !java.util.Objects.equals(itemTitle, title)) {
                header = new TimeLineGroupItem(item);
                // The header's title is the one it was grouped by (TimelineAdapter reads viewType).
                header.viewType = timeLineType;
                title = itemTitle;
                result.add(header);
            }
            header.groupCount++;
            result.add(item);
        }
        return result;
    }
}
