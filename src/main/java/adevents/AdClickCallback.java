package adevents;

/**
 * Hears a tap on an ad's close icon (ads.loader.ClickDispatcher code 1).
 */
public interface AdClickCallback {
    void onClicked();
}
