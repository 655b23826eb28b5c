package app.sticker.listener;

/**
 * Marks the editor host that the sticker panels (sticker shop, custom stickers, cutout) hand their
 * picks to; the panels keep it only when their activity implements it and then reach the host's
 * own methods (addImageLayer, onPanelClosed).
 */
public interface StickerActionListener {
}
