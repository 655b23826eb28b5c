package app.sticker.listener;

/**
 * The editor screen (PhotoEditorActivity) as the sticker panels see it: a picked sticker is placed
 * through the activity, which the panels cast it back to.
 */
public interface StickerActionListener {
}
