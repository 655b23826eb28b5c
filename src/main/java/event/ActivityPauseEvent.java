package event;

/**
 * Posted when a detail screen goes to the background: its pages pause the video that plays.
 */
public final class ActivityPauseEvent {
}
