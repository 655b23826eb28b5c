package adevents;

/**
 * An AdShowListener that also hears a full-screen ad fail to open.
 */
public interface AdShowErrorListener extends AdShowListener {
    void onShowFailed(String message);
}
