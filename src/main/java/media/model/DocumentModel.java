/*
 * MediaModel for a document with word and page counts, view and like counters starting at 0, and
 * encrypted and scanned flags.
 */
package media.model;

public final class DocumentModel extends MediaModel {
    public DocumentModel(final long entryId, final String path, final String title) {
        super(entryId, path, title);
    }

    public int     wordCount;
    public int     pageCount;
    public int     viewCount  = 0;
    public int     likeCount  = 0;
    public boolean encrypted;
    public boolean scanned;
}
