package adevents;

/**
 * Hears a full-screen ad open and close.
 */
public interface AdShowListener {
    void onShown();

    void onDismissed();
}
