package giftdata;

/**
 * One promoted ("gift") app on the gift list: its package name and the id its title is looked up
 * under.
 */
public final class GiftItem {
    public String packageName;
    public String id;

    public GiftItem(String packageName, String id) {
        this.packageName = packageName;
        this.id = id;
    }
}
