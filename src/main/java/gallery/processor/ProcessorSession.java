package gallery.processor;

import com.fenvaro.photos.gallery.data.LoaderPair;

import app.gallery.dao.AppMediaDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.editor.metadata.BaseMetadataTask;

/**
 * Holds the DAO and a list of metadata tasks; release runs only once because of the finished flag.
 */
public final class ProcessorSession extends LoaderPair {

    public final AppMediaDao database;

    public boolean released;

    public final ArrayList listeners;

    public boolean finished;

    /** Whether the session's tasks fill videos rather than images. */
    public final boolean videos;

    public ProcessorSession(AppMediaDao database) {
        this(database, false);
    }

    public ProcessorSession(AppMediaDao database, boolean videos) {
        this.database = database;
        this.videos = videos;
        this.listeners = new ArrayList();
    }

    public final void release() {
        if (!this.finished) {
            this.finished = true;

            // Each listener must be a BaseMetadataTask or the cast throws; every task is marked as
            // no longer idle.
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {

                BaseMetadataTask task = (BaseMetadataTask) it.next();
                task.idle = false;
            }
        }
    }

    /**
     * Reads every image (or video) from the database, lets each metadata task fill its date
     * fields, and writes the rows back, so the lists rebuilt from the database carry the titles.
     */
    public final void run() {
        List images = this.videos ? this.database.getAllVideos() : this.database.getAllImages();
        for (Object listener : this.listeners) {
            BaseMetadataTask task = (BaseMetadataTask) listener;
            task.idle = false;
            task.fillMetadata(images);
        }
        if (!images.isEmpty()) {
            if (this.videos) {
                this.database.updateVideos(images);
            } else {
                this.database.updateImages(images);
            }
        }
    }
}
