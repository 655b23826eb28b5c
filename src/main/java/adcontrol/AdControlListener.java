package adcontrol;

import adevents.AdClickCallback;
import app.task.Job;

/**
 * Lets a screen decide whether a loaded banner goes into its container, and hears its close icon.
 */
public interface AdControlListener extends AdClickCallback {
    /** The banner loaded; ad is its holder. Called before isEnabled. */
    void onSize(Job ad);

    /** False keeps the loaded banner out of the container. */
    boolean isEnabled();

    /** The banner's close icon was tapped. */
    void onClicked();
}
