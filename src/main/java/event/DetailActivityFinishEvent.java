package event;

/**
 * Posted when a detail screen closes: fromFragment is the simple name of the grid that opened it,
 * keepInDetail keeps that grid in its detail state.
 */
public final class DetailActivityFinishEvent {
    public final String fromFragment;
    public final boolean keepInDetail;

    public DetailActivityFinishEvent(String fromFragment, boolean keepInDetail) {
        this.fromFragment = fromFragment;
        this.keepInDetail = keepInDetail;
    }
}
