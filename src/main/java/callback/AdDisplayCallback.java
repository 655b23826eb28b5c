package callback;

/**
 * Hears a stream of loaded ads: each result (an ad holder, or null) or error as it arrives.
 */
public interface AdDisplayCallback {

    boolean isReady();

    void onStart();

    void onComplete();

    void onNext(Object obj);

    void onError(String message);
}
