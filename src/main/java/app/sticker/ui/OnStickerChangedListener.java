/*
 * Callback that receives the picked sticker as a SubtitleModel.
 */
package app.sticker.ui;

import media.model.SubtitleModel;

public interface OnStickerChangedListener {
    void onStickerPicked(SubtitleModel bitmap);
}
