package app.sticker.ui;

/**
 * Marks the custom sticker panel (app.mivarex.StickerCustomFragment) as the listener of its sticker
 * list; the list holders cast it back to the fragment and call it directly.
 */
public interface StickerEditorCallback {
}
