package app.collage.config;

/** Owner of a splicing config sync; CollageConfigTask queues the remote splicing config for it. */
public interface SplicingConfigOwner {
}
