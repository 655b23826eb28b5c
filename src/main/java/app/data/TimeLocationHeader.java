/*
 * Carries an item type, a sort order and a header flag on top of BaseMediaItem, all fixed at
 * construction.
 */
package app.data;

public final class TimeLocationHeader extends BaseMediaItem {

    public final int itemType;

    public final int sortOrder;

    public final boolean hasHeader;

    public TimeLocationHeader(int itemType, boolean hasHeader, int sortOrder) {
        this.itemType = itemType;
        this.sortOrder = sortOrder;
        this.hasHeader = hasHeader;
    }
}
