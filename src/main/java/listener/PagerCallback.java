package listener;

/**
 * Set on a VerticalViewPager by its host; the pager keeps it for its touch tracking.
 */
public interface PagerCallback {
}
