package listener;

/** A crop frame told whether cropping is on. */
public interface CropStateListener {
    void setCropState(boolean cropState);
}
