package listeners;

/**
 * Marker for the album list's callback (AlbumSelectListener), which carries the album fragment to
 * the view model's album jobs.
 */
public interface AlbumDetailCallback {
}
