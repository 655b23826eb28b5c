package events;

/**
 * Posted once a picture taken from the picker has been scanned into the media store.
 */
public final class MediaScannedEvent {
}
