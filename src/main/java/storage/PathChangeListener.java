package storage;

/**
 * The storage screen's breadcrumb adapter holds this as its context; a tapped path segment
 * reaches the activity through it.
 */
public final class PathChangeListener {
    public final Object activity;

    public PathChangeListener(Object activity) {
        this.activity = activity;
    }
}
