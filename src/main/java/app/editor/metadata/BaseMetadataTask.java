/*
 * Fills date-derived text fields on a list of gallery items, but only after another thread sets
 * idle to false, because the caller spins until then. The subclass's mode chooses the item type
 * and the fields. Modes 0 to 2 handle ImageItem, and 3, 4 and any other value handle VideoItem,
 * with the same three field groupings. Existing values are kept unless forceReload is set. At the
 * end, idle is set back to true and forceReload is cleared, so each fill needs a fresh release.
 */
package app.editor.metadata;

import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import app.util.DateFormatter;

import java.util.List;

public abstract class BaseMetadataTask {

    /**
     * Volatile so that the spinning thread sees a write from another thread; true means keep
     * waiting.
     */
    public volatile boolean idle = true;
    /**
     * Read during the fill and cleared when the fill ends, so a forced reload applies to one pass
     * only.
     */
    public boolean forceReload;

    public final void fillMetadata(List data) {
        // Attente active jusqu'à ce qu'un autre thread libère la tâche.
        while (idle) {

        }

        // The cast means this only works on MetadataTask instances; any other subclass throws
        // ClassCastException here.
        MetadataTask task = (MetadataTask) this;
        switch (task.mode) {
            case 0:
                for (Object element : data) {
                    ImageItem item = (ImageItem) element;
                    if (item.bucketName != null && !task.forceReload) continue;
                    item.bucketName = DateFormatter.INSTANCE.formatMonthDay(item.dateAdded);
                }
                break;

            case 1:
                for (Object element : data) {
                    ImageItem item = (ImageItem) element;
                    // The two fields are checked independently, so one can be written while the
                    // other keeps its existing value.
                    if (item.displayName == null || task.forceReload) {
                        item.displayName = DateFormatter.INSTANCE.formatYearMonth(item.dateAdded);
                    }
                    if (item.mimeType != null && !task.forceReload) continue;
                    item.mimeType = DateFormatter.INSTANCE.formatRelativeDate(item.dateAdded);
                }
                break;

            case 2:
                for (Object element : data) {
                    ImageItem item = (ImageItem) element;
                    if (item.path != null && !task.forceReload) continue;
                    item.path = DateFormatter.INSTANCE.formatYear(item.dateAdded);
                }
                break;

            case 3:
                for (Object element : data) {
                    VideoItem item = (VideoItem) element;
                    if (item.bucketName != null && !task.forceReload) continue;
                    item.bucketName = DateFormatter.INSTANCE.formatMonthDay(item.dateAdded);
                }
                break;

            case 4:
                for (Object element : data) {
                    VideoItem item = (VideoItem) element;
                    if (item.displayName == null || task.forceReload) {
                        item.displayName = DateFormatter.INSTANCE.formatYearMonth(item.dateAdded);
                    }
                    if (item.mimeType != null && !task.forceReload) continue;
                    item.mimeType = DateFormatter.INSTANCE.formatRelativeDate(item.dateAdded);
                }
                break;

            default:
                for (Object element : data) {
                    VideoItem item = (VideoItem) element;
                    if (item.path != null && !task.forceReload) continue;
                    item.path = DateFormatter.INSTANCE.formatYear(item.dateAdded);
                }
                break;
        }

        // These are reset after the loop, so the next call spins again until another thread
        // releases it.
        idle = true;
        forceReload = false;
    }
}
