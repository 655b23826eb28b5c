package constants;

import photo.gallery.editor.R;

/**
 * The filter panel's tables, one row per filter group (the twelve groups named by
 * FilterResources.FILTER_NAME_RES): the group icon and colour, the name prefix of its filters, and
 * per filter its icon, title key and LUT image. The app ships no LUT images, so every group lists
 * no filters and the panel shows only each group's original entry.
 */
public final class FilterConstants {

    public static final int[] GROUP_ICONS = {R.mipmap.fx_default, R.mipmap.fx_default, R.mipmap.fx_default,
            R.mipmap.fx_default, R.mipmap.fx_default, R.mipmap.fx_default, R.mipmap.fx_default, R.mipmap.fx_default,
            R.mipmap.fx_default, R.mipmap.fx_default, R.mipmap.fx_default, R.mipmap.fx_default};

    public static final int[] GROUP_COLORS = {R.color.editor_color, R.color.editor_color, R.color.editor_color,
            R.color.editor_color, R.color.editor_color, R.color.editor_color, R.color.editor_color, R.color.editor_color,
            R.color.editor_color, R.color.editor_color, R.color.editor_color, R.color.editor_color};

    public static final String[] ITEM_PREFIXES = {"or", "po", "vi", "ar", "fo", "fi", "tr", "da", "na", "sk", "lo", "bw"};

    public static final int[][] ITEM_ICONS = new int[12][0];

    public static final String[][] ITEM_KEYS = new String[12][0];

    public static final int[][] ITEM_LUTS = new int[12][0];

    private FilterConstants() {
    }
}
