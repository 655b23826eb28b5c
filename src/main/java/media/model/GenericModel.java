/*
 * Non-final MediaModel with creation and modification times, byte size, an int kind and a deleted
 * flag; subclasses can use the protected empty constructor.
 */
package media.model;

public class GenericModel extends MediaModel {
    protected GenericModel() { super(0, null, null); }

    public GenericModel(final long entryId, final String path, final String title) {
        super(entryId, path, title);
    }

    public long createdMillis;
    public long modifiedMillis;
    public long sizeBytes;
    public int kind;
    public boolean deleted;
}
