package event;

/**
 * Posted when a media grid is destroyed: the grids still alive set their shared-element callback
 * on the activity again, since the destroyed grid's one may have been the active one.
 */
public final class RefreshSharedElementEvent {
}
