package app.collage;

/** Receives an asynchronous load: onStart when it begins, onResult with what was loaded. */
public interface ResultCallback {

    void onStart();

    void onResult(Object result);
}
