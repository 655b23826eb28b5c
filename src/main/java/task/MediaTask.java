package task;

import com.fenvaro.photos.gallery.data.LoadListener;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.List;

/**
 * Base of the repository's batch tasks (album move, favourite update): run hands each item to
 * processItem, reporting the count done to the listener, then commits the batch once and
 * completes.
 */
public abstract class MediaTask {
    public final List<MediaItem> items;
    public final LoadListener listener;

    public MediaTask(List<MediaItem> items, LoadListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public abstract void processItem(MediaItem mediaItem);

    public abstract void commitChanges();

    public final void run() {
        int done = 0;
        // The listener counts from onStart (ProgressTracker needs it before any progress).
        if (listener != null) {
            listener.onStart(items.size());
        }
        for (MediaItem item : items) {
            processItem(item);
            done++;
            if (listener != null) {
                listener.onProgress(done);
            }
        }
        commitChanges();
        if (listener != null) {
            listener.onComplete();
        }
    }
}
