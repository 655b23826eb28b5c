package listener;

/** Told when the ads consent update failed, with the error's message. */
public interface AdsConsentListener {
    void onFailure(String message);
}
