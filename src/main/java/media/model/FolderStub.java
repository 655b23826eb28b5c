/*
 * MediaModel for a folder with parent path, name, icon, depth, child count and a hidden2 flag
 * beside the inherited hidden; protected constructor gives id 0.
 */
package media.model;

public final class FolderStub extends MediaModel {
    protected FolderStub() { super(0, null, null); }

    public FolderStub(final long entryId, final String path, final String title) {
        super(entryId, path, title);
    }

    public String parentPath;
    public String folderName;
    public String icon;
    public int depth;
    public int childCount;
    public boolean hidden2;
}
