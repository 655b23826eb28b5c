package app.sticker.ui;

/**
 * Marks the poster shop page and the Create tab as the listener of the poster lists; the holders
 * cast it back to the fragment and call it directly.
 */
public interface PosterShopListener {
}
