package media.model;

/**
 * Archive entry; a compressionLevel of -1 means no level has been set.
 */
public final class ArchiveModel extends MediaModel {
    public ArchiveModel(final long entryId, final String path, final String title) {
        super(entryId, path, title);
    }

    public String  method;

    public int     fileCount;
    public int     viewCount         = 0;
    public int     likeCount         = 0;
    public int     compressionLevel  = -1;
    public int     entryCount;
    public boolean passwordProtected;
    public boolean split;
    /** 1 while the mosaic list shows this entry's download percentage. */
    public int     showProgress;
    /** A bundled icon shown instead of the remote thumbnail; 0 when there is none. */
    public int     iconRes;
}
