/*
 * MediaModel for a PDF with page count, format version, view and like counters starting at 0, and
 * locked and signed flags.
 */
package media.model;

public final class PdfModel extends MediaModel {
    public PdfModel(final long entryId, final String path, final String title) {
        super(entryId, path, title);
    }

    public int     pages;
    public int     viewCount = 0;
    public int     likeCount = 0;
    public int     version;
    public boolean locked;
    public boolean signed;
}
