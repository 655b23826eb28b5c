/*
 * MediaModel for an audio listing row with rank, order, cache flag, artist, label and lyrics; the
 * protected constructor gives id 0 and null path and title.
 */
package media.model;

public final class AudioStub extends MediaModel {
    protected AudioStub() { super(0, null, null); }

    public AudioStub(final long entryId, final String path, final String title) {
        super(entryId, path, title);
    }

    public int               rank;
    public int               order;
    public boolean           cached;
    public String            artist;
    public String            label;
    public String            lyrics;
}
