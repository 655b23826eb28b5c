/*
 * Static tables of Android resource ids: shape drawables grouped into rows, with one title string
 * per row; three arrays that describe stroke options (icon, width and paint style); and a list of
 * label strings. These entries are tied together only by array index. Inserting or reordering an
 * entry in one array needs the same change in its partner arrays. The class also holds one mutable
 * timestamp field.
 */
package app.shape;

import android.graphics.Paint;

import photo.gallery.editor.R;

/**
 * Abstract with only static members, so it cannot be instantiated directly and is used through the
 * class itself.
 */
public abstract class ColorPresets {
    /**
     * Jagged array with six rows of different lengths (16, 8, 10, 36, 9 and 10 drawables). Callers
     * must use each row's own length rather than assume a fixed column count. Row i lines up by
     * position with shapeTitleIds[i].
     */
    public static final int[][] shapeDrawableIds = {
            {
                    R.drawable.ic_shape_base_01, R.drawable.ic_shape_base_02,
                    R.drawable.ic_shape_base_03, R.drawable.ic_shape_base_04,
                    R.drawable.ic_shape_base_05, R.drawable.ic_shape_base_06,
                    R.drawable.ic_shape_base_07, R.drawable.ic_shape_base_08,
                    R.drawable.ic_shape_base_09, R.drawable.ic_shape_base_10,
                    R.drawable.ic_shape_base_11, R.drawable.ic_shape_base_12,
                    R.drawable.ic_shape_base_13, R.drawable.ic_shape_base_14,
                    R.drawable.ic_shape_base_15, R.drawable.ic_shape_base_16
            },
            {
                    R.drawable.ic_shape_animal_01, R.drawable.ic_shape_animal_02,
                    R.drawable.ic_shape_animal_03, R.drawable.ic_shape_animal_04,
                    R.drawable.ic_shape_animal_05, R.drawable.ic_shape_animal_06,
                    R.drawable.ic_shape_animal_07, R.drawable.ic_shape_animal_08
            },
            {
                    R.drawable.ic_shape_plant_01, R.drawable.ic_shape_plant_02,
                    R.drawable.ic_shape_plant_03, R.drawable.ic_shape_plant_04,
                    R.drawable.ic_shape_plant_05, R.drawable.ic_shape_plant_06,
                    R.drawable.ic_shape_plant_07, R.drawable.ic_shape_plant_08,
                    R.drawable.ic_shape_plant_09, R.drawable.ic_shape_plant_10
            },
            {
                    R.drawable.ic_shape_letter_01, R.drawable.ic_shape_letter_02,
                    R.drawable.ic_shape_letter_03, R.drawable.ic_shape_letter_04,
                    R.drawable.ic_shape_letter_05, R.drawable.ic_shape_letter_06,
                    R.drawable.ic_shape_letter_07, R.drawable.ic_shape_letter_08,
                    R.drawable.ic_shape_letter_09, R.drawable.ic_shape_letter_10,
                    R.drawable.ic_shape_letter_11, R.drawable.ic_shape_letter_12,
                    R.drawable.ic_shape_letter_13, R.drawable.ic_shape_letter_14,
                    R.drawable.ic_shape_letter_15, R.drawable.ic_shape_letter_16,
                    R.drawable.ic_shape_letter_17, R.drawable.ic_shape_letter_18,
                    R.drawable.ic_shape_letter_19, R.drawable.ic_shape_letter_20,
                    R.drawable.ic_shape_letter_21, R.drawable.ic_shape_letter_22,
                    R.drawable.ic_shape_letter_23, R.drawable.ic_shape_letter_24,
                    R.drawable.ic_shape_letter_25, R.drawable.ic_shape_letter_26,
                    R.drawable.ic_shape_letter_27, R.drawable.ic_shape_letter_28,
                    R.drawable.ic_shape_letter_29, R.drawable.ic_shape_letter_30,
                    R.drawable.ic_shape_letter_31, R.drawable.ic_shape_letter_32,
                    R.drawable.ic_shape_letter_33, R.drawable.ic_shape_letter_34,
                    R.drawable.ic_shape_letter_35, R.drawable.ic_shape_letter_36
            },
            {
                    R.drawable.ic_shape_vehicle_01, R.drawable.ic_shape_vehicle_02,
                    R.drawable.ic_shape_vehicle_03, R.drawable.ic_shape_vehicle_04,
                    R.drawable.ic_shape_vehicle_05, R.drawable.ic_shape_vehicle_06,
                    R.drawable.ic_shape_vehicle_07, R.drawable.ic_shape_vehicle_08,
                    R.drawable.ic_shape_vehicle_09
            },
            {
                    R.drawable.ic_shape_fruit_01, R.drawable.ic_shape_fruit_02,
                    R.drawable.ic_shape_fruit_03, R.drawable.ic_shape_fruit_04,
                    R.drawable.ic_shape_fruit_05, R.drawable.ic_shape_fruit_06,
                    R.drawable.ic_shape_fruit_07, R.drawable.ic_shape_fruit_08,
                    R.drawable.ic_shape_fruit_09, R.drawable.ic_shape_fruit_10
            }
    };
    /**
     * Six titles, one per row of shapeDrawableIds in the same order. Adding a row there without
     * adding a title here makes indexing titles by row number run past the end.
     */
    public static final int[] shapeTitleIds = {
            R.string.cutout_shape_title_base,
            R.string.cutout_shape_title_animal,
            R.string.cutout_shape_title_plant,
            R.string.cutout_shape_title_letter,
            R.string.cutout_shape_title_vehicle,
            R.string.cutout_shape_title_fruit
    };
    /**
     * Eight entries, aligned by index with strokeWidths and paintStyles. The icons are ordered by
     * position, not by the number in their resource name (index 4 is pe_stroke_7). Position is
     * what binds an icon to its width and style.
     */
    public static final int[] strokeDrawableIds = {
            R.drawable.pe_prohibit,
            R.drawable.pe_stroke_2,
            R.drawable.pe_stroke_3,
            R.drawable.pe_stroke_4,
            R.drawable.pe_stroke_7,
            R.drawable.pe_stroke_1,
            R.drawable.pe_stroke_5,
            R.drawable.pe_stroke_6
    };
    /**
     * Width for each stroke option, matched by index: index 0 is 1, indices 1 to 4 are 5, indices
     * 5 and 6 are 1, and index 7 is 15.
     */
    public static final int[] strokeWidths = new int[]{1, 5, 5, 5, 5, 1, 1, 15};
    /**
     * The first five options draw an outline and the last three fill. This uses the same
     * eight-slot indexing as strokeDrawableIds and strokeWidths, so all three arrays must stay the
     * same length.
     */
    public static final Paint.Style[] paintStyles = {
            Paint.Style.STROKE,
            Paint.Style.STROKE,
            Paint.Style.STROKE,
            Paint.Style.STROKE,
            Paint.Style.STROKE,
            Paint.Style.FILL,
            Paint.Style.FILL,
            Paint.Style.FILL
    };
    /**
     * Eighteen string ids; no other table here shares their indexing.
     */
    public static final int[] editorLabelIds = {
            R.string.cloud_tag_hot,
            R.string.draw_color,
            R.string.editor_poster,
            R.string.editor_snowy,
            R.string.editor_spring,
            R.string.editor_neon,
            R.string.editor_sky,
            R.string.editor_architecture,
            R.string.editor_landscape,
            R.string.editor_pip,
            R.string.editor_room,
            R.string.editor_drip,
            R.string.editor_travel,
            R.string.editor_taste,
            R.string.editor_cute,
            R.string.editor_shiny,
            R.string.editor_paper,
            R.string.editor_texture
    };
    /**
     * The only mutable member here. It starts at 0 until a caller assigns it, and as a static it
     * is shared by every user of the class.
     */
    public static long lastUsedTime;
}
