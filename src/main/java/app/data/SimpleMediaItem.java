/*
 * BaseMediaItem that adds an integer mediaType to the shared fields.
 */
package app.data;

public final class SimpleMediaItem extends BaseMediaItem {
    public int mediaType;
}
