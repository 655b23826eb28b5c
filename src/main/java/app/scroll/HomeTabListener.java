package app.scroll;

/**
 * Listener slot of the home bottom navigation's tabs.
 */
public interface HomeTabListener {
}
