/*
 * Immutable event carrying an album name with a boolean flag.
 */
package app.event;

public final class AlbumNameEvent {
    public final String name;
    public final boolean flag;

    public AlbumNameEvent(String str, boolean z) {
        name = str;
        flag = z;
    }
}
