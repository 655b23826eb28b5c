/*
 * Crop aspect presets, each holding width and height parts, a title string, a normal and a
 * selected icon, and a layout icon; ratio() turns the parts into one float. Enum constants exist
 * once per process, so the setters and non-final fields change a preset for every user of it.
 */
package app.collage;

import photo.gallery.editor.R;

public enum CropRatio {

    /**
     * Free and Origin have 0:0 parts, so ratio() returns NaN for both (0.0f/0 in float division).
     */
    Free(0, 0, R.string.imgprocs_cropSquare, R.drawable.ic_radio_free, R.drawable.ic_radio_free_on, R.drawable.ic_radio_free_on), Origin(0, 0, R.string.imgprocs_cropOrigin, R.drawable.ic_radio_photo, R.drawable.ic_radio_photo_on, R.drawable.ic_radio_free_on),
    OneToTwo(1, 2, R.string.imgprocs_crop12, R.drawable.ic_corp_1_2, R.drawable.ic_corp_1_2_on, R.drawable.ic_corp_1_2_on), TwoToOne(2, 1, R.string.imgprocs_crop21, R.drawable.ic_corp_2_1, R.drawable.ic_corp_2_1_on, R.drawable.ic_corp_2_1_on),
    OneToOne(1, 1, R.string.imgprocs_cropSquare, R.drawable.ic_radio_1_1, R.drawable.ic_radio_1_1_on, R.drawable.ic_layout_scale_1_1), TwoToThree(2, 3, R.string.imgprocs_crop23, R.drawable.ic_radio_2_3,
    R.drawable.ic_radio_2_3_on, R.drawable.ic_layout_scale_border_2_3), ThreeToTwo(3, 2, R.string.imgprocs_crop32, R.drawable.ic_radio_3_2, R.drawable.ic_radio_3_2_on, R.drawable.ic_layout_scale_border_3_2),
    ThreeToFour(3, 4, R.string.imgprocs_crop34, R.drawable.ic_radio_3_4, R.drawable.ic_radio_3_4_on, R.drawable.ic_layout_scale_3_4), FourToThree(4, 3, R.string.imgprocs_crop43, R.drawable.ic_radio_4_3,
    R.drawable.ic_radio_4_3_on, R.drawable.ic_layout_scale_border_4_3), FourToFive(4, 5, R.string.imgprocs_crop45, R.drawable.ic_radio_4_5, R.drawable.ic_radio_4_5_on, R.drawable.ic_layout_scale_border_4_5),
    FiveToFour(5, 4, R.string.imgprocs_crop54, R.drawable.ic_radio_5_4, R.drawable.ic_radio_5_4_on, R.drawable.ic_layout_scale_border_5_4), NineToSixteen(9, 16, R.string.imgprocs_crop916, R.drawable.ic_radio_9_16,
    R.drawable.ic_radio_9_16_on, R.drawable.ic_layout_scale_border_9_16), SixteenToNine(16, 9, R.string.imgprocs_crop169, R.drawable.ic_radio_16_9, R.drawable.ic_radio_16_9_on,
    R.drawable.ic_layout_scale_border_16_9);

    public final int width;
    public final int height;
    public final int resTitleId ;
    public final int resIconId;
    /**
     * Not final: a new id assigned here holds for every user of the constant.
     */
    public int resSelectIconId;
    public int layoutIconId;
    /**
     * Per-constant flag, false until setSenior is called, kept for the life of the process.
     */
    private boolean isSenior = false;

    CropRatio(int w, int h, int resTitleId, int resIconId, int resSelectIconId, int layoutIcon) {
        width = w;
        height = h;
        this.resTitleId = resTitleId;
        this.resIconId = resIconId;
        this.resSelectIconId = resSelectIconId;
        layoutIconId = layoutIcon;
    }

    public boolean isSenior() {
        return isSenior;
    }

    /**
     * Multiplying by 1.0f forces float division: ThreeToFour gives 3.0f/4 = 0.75, where int
     * division would give 0.
     */
    public float ratio(){
        return width * 1.0f/height;
    }

    public void setSenior(boolean senior) {
        isSenior = senior;
    }

}
