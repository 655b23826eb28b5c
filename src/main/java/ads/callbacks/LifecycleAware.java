package ads.callbacks;

/**
 Receives lifecycle events.
 */
public interface LifecycleAware {
    /**
     * Hooks for resume, pause and destroy.
     */
    void onResume();
    void onPause();

    void onDestroy();
}
