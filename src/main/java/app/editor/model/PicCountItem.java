/*
 * Pairs a display label with a PicCount value and its numeric count. createAll returns eight items
 * for counts 2 to 9 in ascending order.
 */
package app.editor.model;

import java.util.ArrayList;

public final class PicCountItem {
    public final String label;
    public final PicCount tag;
    public final int count;

    /**
     * The argument order is label, tag, count, unlike CloudTagItem's count, tag, label.
     */
    public PicCountItem(String label, PicCount tag, int count) {
        this.label = label;
        this.tag = tag;
        this.count = count;
    }

    public static ArrayList createAll() {
        ArrayList list = new ArrayList<>();
        list.add(new PicCountItem("2 Pic", PicCount.twoPic, 2));
        list.add(new PicCountItem("3 Pic", PicCount.threePic, 3));
        list.add(new PicCountItem("4 Pic", PicCount.fourPic, 4));
        list.add(new PicCountItem("5 Pic", PicCount.fivePic, 5));
        list.add(new PicCountItem("6 Pic", PicCount.sixPic, 6));
        list.add(new PicCountItem("7 Pic", PicCount.sevenPic, 7));
        list.add(new PicCountItem("8 Pic", PicCount.eightPic, 8));
        list.add(new PicCountItem("9 Pic", PicCount.ninePic, 9));
        return list;
    }
}
