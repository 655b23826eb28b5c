package app.sticker.ui;

/**
 * Marks the free-background shop page as the listener of its list; the holders cast it back to
 * the fragment and call it directly.
 */
public interface ShopActionListener {
}
