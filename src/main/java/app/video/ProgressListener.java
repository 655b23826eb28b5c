package app.video;

/**
 * Receives the playback position of a PlayerController while a video plays (polled about every
 * progress message), in milliseconds.
 */
public interface ProgressListener {
    void onProgress(long position, long duration);
}
