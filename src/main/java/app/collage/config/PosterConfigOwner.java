package app.collage.config;

/** Owner of a poster config sync; CollageConfigTask queues the remote poster config for it. */
public interface PosterConfigOwner {
}
