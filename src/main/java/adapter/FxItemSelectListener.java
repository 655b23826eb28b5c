package adapter;

import app.editor.model2.StickerItem;

/** Told which filter of the open filter group was picked, and at which list position. */
public interface FxItemSelectListener {
    void onItemSelected(int position, StickerItem stickerItem);
}
