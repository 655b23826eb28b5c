package e9;

/**
 * Hears that a banner could not be shown in its container.
 */
public interface AdShowCallback {
    void onFailure(String message);
}
