package app.sticker.ui;

/** Owner of a free-collage config sync; CollageConfigTask queues the remote free config for it. */
public interface FreeConfigOwner {
}
