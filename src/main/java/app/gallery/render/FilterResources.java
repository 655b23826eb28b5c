/*
 * Holds static lookup tables, filled once when the class loads, for preset filter names,
 * adjustment types, adjustment icons and adjustment labels. Each array has twelve entries, so any
 * index from 0 to 11 is valid in all four, and a larger index throws
 * ArrayIndexOutOfBoundsException. The class is abstract and declares no instance members.
 */
package app.gallery.render;

import app.filter.FilterType;

import photo.gallery.editor.R;

public abstract class FilterResources {

    /**
     * String ids for the twelve preset filter names.
     */
    public static final int[] FILTER_NAME_RES;

    /**
     * Adjustment types; position i here matches label position i in FILTER_LABEL_RES.
     */
    public static final FilterType[] FILTER_EFFECTS;

    /**
     * Drawable ids for the adjustment icons, twelve in all.
     */
    public static final int[] FILTER_ICON_RES;

    public static final int[] FILTER_LABEL_RES;

    static {
        FILTER_NAME_RES = new int[] {R.string.fit_original, R.string.portrait, R.string.filter_origin_vintage, R.string.filter_origin_art, R.string.imgfilters_food, R.string.imgfilter_film, R.string.filter_origin_travel, R.string.imgfilter_daily, R.string.imgfilter_nature, R.string.filter_sky_name, R.string.filter_origin_lomo, R.string.filter_origin_bw};
        FILTER_EFFECTS = new FilterType[]{FilterType.SHARPEN, FilterType.CONTRAST, FilterType.VIVIDNESS, FilterType.BRIGHTNESS, FilterType.SATURATION, FilterType.SHADOWS, FilterType.EXPOSURE, FilterType.HUE, FilterType.TEMPERATURE, FilterType.BLACK_WHITE, FilterType.BLUR, FilterType.GRAIN};
        FILTER_ICON_RES = new int[] {R.drawable.ic_tune_contrast, R.drawable.ic_tune_sharpen, R.drawable.ic_edit_adjust_vibrance, R.drawable.ic_tunehighlight, R.drawable.ic_tune_saturated, R.drawable.ic_tune_shadows, R.drawable.ic_tune_exposure, R.drawable.ic_tune_hue, R.drawable.ic_tune_temp, R.drawable.ic_tune_bw, R.drawable.ic_blurry, R.drawable.ic_edit_adjust_film_grain};
        FILTER_LABEL_RES = new int[] {R.string.fenvaro_sharpness, R.string.fenvaro_contrast, R.string.filter_vividness, R.string.fenvaro_lightness, R.string.pref_camera2_saturation_level_title, R.string.shadow_recovery, R.string.fenvaro_exposure, R.string.hue, R.string.imgfilters_temperature, R.string.pref_camera_coloreffect_entry_mono, R.string.blur_text, R.string.filter_grain};
    }
}
