/*
 * MediaModel for a video listing row with label, lyrics, artist, rank, order and a cache flag;
 * protected constructor gives id 0.
 */
package media.model;

public final class VideoStub extends MediaModel {
    protected VideoStub() { super(0, null, null); }

    public VideoStub(final long entryId, final String path, final String title) {
        super(entryId, path, title);
    }

    public String label;
    public String lyrics;
    public String artist;
    public int rank;
    public int order;
    public boolean cached;
}
