package event;

/**
 * Posted when a detail screen comes back from the background: its pages resume the video that
 * the pause stopped.
 */
public final class ActivityRestartEvent {
}
