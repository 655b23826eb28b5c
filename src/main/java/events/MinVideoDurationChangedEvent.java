package events;

/**
 * The shortest video the picker's active slot accepts changed; an open preview checks its picks
 * against minDuration (ms) from then on.
 */
public final class MinVideoDurationChangedEvent {
    public final long minDuration;

    public MinVideoDurationChangedEvent(long minDuration) {
        this.minDuration = minDuration;
    }
}
