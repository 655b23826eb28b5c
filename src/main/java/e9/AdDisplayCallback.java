package e9;

import app.task.Job;

/**
 * Hears what becomes of a native ad requested into a container.
 */
public interface AdDisplayCallback {
    /** The ad's close icon was tapped. */
    void onClicked();

    void onAdLoaded();

    /** No ad came (the message is the last error, or null when ads are turned off). */
    void onFailure(String message);

    /** False when the callback puts the ad view into its container itself. */
    boolean shouldAddView();

    /** The ad was rendered; ad is its holder (getResult the ad, execute frees it). */
    void onAdShown(Job ad);
}
