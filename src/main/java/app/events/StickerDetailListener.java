/*
 * Callback with a single onChanged() method that takes no arguments and returns nothing.
 */
package app.events;

public interface StickerDetailListener {
    void onChanged();
}
