package options;

/**
 * Told when the background switches into or out of a picked custom image: true when a picked
 * image starts loading, false when the pick was cancelled.
 */
public interface CustomModeListener {
    void onCustomModeChanged(boolean custom);
}
