/*
 * MediaModel for a playlist row with name, owner, url, order, rank and a cache flag; protected
 * constructor gives id 0.
 */
package media.model;

public final class PlaylistStub extends MediaModel {
    protected PlaylistStub() { super(0, null, null); }

    public PlaylistStub(final long entryId, final String path, final String title) {
        super(entryId, path, title);
    }

    public String name;
    public String owner;
    public String url;
    public int order;
    public int rank;
    public boolean cached;
}
