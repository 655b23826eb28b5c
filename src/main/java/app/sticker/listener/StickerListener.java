package app.sticker.listener;

/** The sticker panel a placed sticker reports to (app.mivarex.StickerFragment); stickers keep it weakly. */
public interface StickerListener {
}
