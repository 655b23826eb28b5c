package e9;

/**
 * Hears how the load of a full-screen ad (interstitial, promotion) ends.
 */
public interface AdLoadCallback {
    void onAdReady(Object result);

    void onFailure(String message);
}
