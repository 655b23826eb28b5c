package media.model;

/**
 * Open for subclassing; base entry with id 0, holding times, size and a kind code.
 */
public class GenericModel extends MediaModel {
    protected GenericModel() { super(0, null, null); }

    public long createdMillis;
    public long modifiedMillis;
    public long sizeBytes;
    public int kind;
    public boolean deleted;
}
