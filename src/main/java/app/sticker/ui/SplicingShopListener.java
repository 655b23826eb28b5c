package app.sticker.ui;

/**
 * Marks the splicing shop page and the Create tab as the listener of the splicing lists; the
 * holders cast it back to the fragment and call it directly.
 */
public interface SplicingShopListener {
}
