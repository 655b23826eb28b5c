/*
 * Declares a media item type that adds nothing to BaseMediaItem.
 */
package app.data;

public final class Mosaic extends BaseMediaItem {
}
