/*
 * Common base for media models: entryId is fixed at construction, path and title come from the
 * constructor, and the other fields start null or false until filled.
 */
package media.model;

public abstract class MediaModel {

    public final long   entryId;
    public       String path;
    public       String title;
    public       String displayName;
    public       String mimeType;
    public       String albumName;
    public       String dateTaken;
    public       String bucketId;
    public       boolean hidden;

    public MediaModel(final long entryId, final String path, final String title) {
        this.entryId = entryId;
        this.path    = path;
        this.title   = title;
    }

}
