/*
 * Receives a controller and an integer code when a task finishes.
 */
package app.gallery.pipeline;

public interface ResultCallback {
    void onTaskDone(ViewController viewController, int code);
}
