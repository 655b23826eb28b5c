package editor.adapter;

/** The storage folder screen; the storage list rows cast the adapter's extra to it. */
public interface StorageHost {
}
