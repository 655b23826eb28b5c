package events;

/**
 * Asks the with-time picker to go back to its first album row, the recent one.
 */
public final class AlbumRecentEvent {
}
