/*
 * BaseMediaItem with no added members, giving its date ordering and field matching a concrete
 * class.
 */
package app.data;

public final class MediaItemAlias extends BaseMediaItem {

}
