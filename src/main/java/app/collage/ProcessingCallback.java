package app.collage;

/**
 * Receiver for the start of processing and its result object.
 */
public interface ProcessingCallback {
    void onStart();

    void onResult(Object obj);
}
