package app.collage;

/**
 * Receiver for the start of processing and its result object.
 */
public interface ResultCallback {
    void onStart();

    void onResult(Object obj);
}
