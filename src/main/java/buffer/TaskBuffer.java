package buffer;

/**
 * A loader's task buffer of the given capacity (LoaderPair holds one of 1 and one of 2).
 */
public final class TaskBuffer {
    public final int capacity;

    public TaskBuffer(int capacity) {
        this.capacity = capacity;
    }
}
