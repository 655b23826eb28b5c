package editor.adapter;

import app.editor.model2.StickerItem;

/**
 * Receives the chosen fx detail and its position.
 */
public interface FxSelectListener2 {
    /**
     * The position is never 0 when called from FxDetailHolder.
     */
    void onItemSelected(int position, StickerItem item);
}
