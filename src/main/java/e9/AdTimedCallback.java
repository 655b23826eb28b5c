package e9;

/**
 * Hears how the load of an app-open ad ends.
 */
public interface AdTimedCallback {
    void onLoaded();

    void onFailure(String message);
}
