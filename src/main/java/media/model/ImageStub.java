/*
 * MediaModel for an image listing row with source, caption, credit, rank, order and a cache flag;
 * protected constructor gives id 0.
 */
package media.model;

public final class ImageStub extends MediaModel {
    protected ImageStub() { super(0, null, null); }

    public ImageStub(final long entryId, final String path, final String title) {
        super(entryId, path, title);
    }

    public String source;
    public String caption;
    public String credit;
    public int rank;
    public int order;
    public boolean cached;
}
