/*
 * Receives start and stop notices from ViewController's dispatchStart and refresh.
 */
package app.gallery.pipeline;

public interface StateListener {
    void onStart();

    void onStop();
}
