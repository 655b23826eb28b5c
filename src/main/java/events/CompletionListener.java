package events;

/**
 * Told when an animation has reached its end (CacheHandler's role for SubsamplingScaleImageView).
 */
public interface CompletionListener {
    void onComplete();
}
