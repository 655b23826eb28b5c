package constants;

import photo.gallery.editor.R;

/**
 * The filter panel's tables, one row per filter group (the twelve groups named by
 * FilterResources.FILTER_NAME_RES): the group icon and colour, the name prefix of its filters, and
 * per filter its icon, title key and LUT image. Group 0 is the panel's "no filter" entry; each other
 * group lists one LUT filter (a plain colour look, res/drawable-nodpi/editor_lut_*.png, written by
 * src/build/make-luts.py), and the art group (index 3, Single mode only) the sketch and fog effects
 * that FilterFragment.applyItem names.
 */
public final class FilterConstants {

    public static final int[] GROUP_ICONS = {R.mipmap.fx_default, R.mipmap.fx_default, R.mipmap.fx_default,
            R.mipmap.fx_default, R.mipmap.fx_default, R.mipmap.fx_default, R.mipmap.fx_default, R.mipmap.fx_default,
            R.mipmap.fx_default, R.mipmap.fx_default, R.mipmap.fx_default, R.mipmap.fx_default};

    public static final int[] GROUP_COLORS = {R.color.editor_color, R.color.editor_color, R.color.editor_color,
            R.color.editor_color, R.color.editor_color, R.color.editor_color, R.color.editor_color, R.color.editor_color,
            R.color.editor_color, R.color.editor_color, R.color.editor_color, R.color.editor_color};

    public static final String[] ITEM_PREFIXES = {"or", "po", "vi", "ar", "fo", "fi", "tr", "da", "na", "sk", "lo", "bw"};

    public static final int[][] ITEM_ICONS = {{}, {R.mipmap.fx_default}, {R.mipmap.fx_default},
            {R.mipmap.fx_default, R.mipmap.fx_default, R.mipmap.fx_default}, {R.mipmap.fx_default},
            {R.mipmap.fx_default}, {R.mipmap.fx_default}, {R.mipmap.fx_default}, {R.mipmap.fx_default},
            {R.mipmap.fx_default}, {R.mipmap.fx_default}, {R.mipmap.fx_default}};

    public static final String[][] ITEM_KEYS = {{}, {"PO_1"}, {"VI_1"}, {"ART_1", "ART_2", "ART_3"}, {"FO_1"},
            {"FI_1"}, {"TR_1"}, {"DA_1"}, {"NA_1"}, {"SK_1"}, {"LO_1"}, {"BW_1"}};

    public static final int[][] ITEM_LUTS = {{}, {R.drawable.editor_lut_po101},
            {R.drawable.editor_lut_vi101}, {0, 0, 0}, {R.drawable.editor_lut_fo101}, {R.drawable.editor_lut_fi101},
            {R.drawable.editor_lut_tr101}, {R.drawable.editor_lut_da101}, {R.drawable.editor_lut_na101},
            {R.drawable.editor_lut_sk101}, {R.drawable.editor_lut_lo101}, {R.drawable.editor_lut_bw101}};

    private FilterConstants() {
    }
}
