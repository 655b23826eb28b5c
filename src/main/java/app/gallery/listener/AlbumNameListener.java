/*
 * Callbacks to submit an album name and to check whether one is free.
 */
package app.gallery.listener;

public interface AlbumNameListener {

    void onNameEntered( String name);
    boolean isNameAvailable(String s);
}
