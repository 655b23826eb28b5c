package callbacks;

/**
 * The host of a shop detail page: onBack leaves the detail for the list it was opened from,
 * onClose ends the shop screen. A host overrides the steps it has.
 */
public interface StickerDetailListener {
    default void onBack() {
    }

    default void onClose() {
    }
}
