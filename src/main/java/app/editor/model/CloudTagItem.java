/*
 * Describes one cloud tag option: its tag, a picture count, and either a string-resource title or
 * a literal label. createDefaults builds the fixed list of ten, with the hot entry first and then
 * counts 1 to 9 in order.
 */
package app.editor.model;

import java.util.ArrayList;

import photo.gallery.editor.R;

public final class CloudTagItem {
    public int titleRes;
    public String label;
    public final CloudTag tag;
    public final int count;

    /**
     * The hot item gets count 0, a string-resource title and a null label.
     */
    public CloudTagItem(CloudTag tag) {
        this.tag = tag;
        this.count = 0;
        this.titleRes = R.string.cloud_tag_hot;
    }

    /**
     * Items built here leave titleRes at 0 and carry only the literal label.
     */
    public CloudTagItem(int count, CloudTag tag, String label) {
        this.label = label;
        this.tag = tag;
        this.count = count;
    }

    public static ArrayList createDefaults() {
        ArrayList list = new ArrayList<>();
        list.add(new CloudTagItem(CloudTag.hot));
        list.add(new CloudTagItem(1, CloudTag.onePic, "1 Pic"));
        list.add(new CloudTagItem(2, CloudTag.twoPic, "2 Pic"));
        list.add(new CloudTagItem(3, CloudTag.threePic, "3 Pic"));
        list.add(new CloudTagItem(4, CloudTag.fourPic, "4 Pic"));
        list.add(new CloudTagItem(5, CloudTag.fivePic, "5 Pic"));
        list.add(new CloudTagItem(6, CloudTag.sixPic, "6 Pic"));
        list.add(new CloudTagItem(7, CloudTag.sevenPic, "7 Pic"));
        list.add(new CloudTagItem(8, CloudTag.eightPic, "8 Pic"));
        list.add(new CloudTagItem(9, CloudTag.ninePic, "9 Pic"));
        return list;
    }
}
