/*
 * Enumerates the image filters, each with a numeric id that can be read and also reassigned at
 * runtime.
 */
package app.filter;

public enum FilterType {
    ORIGINAL(1),
    SHARPEN(2),
    CONTRAST(3),
    VIVIDNESS(4),
    BRIGHTNESS(5),
    SATURATION(6),
    SHADOWS(7),
    EXPOSURE(8),
    HUE(9),
    BLACK_WHITE(17),
    TEMPERATURE(18),
    HIGH_LIGHT_AND_SHADOW(19),
    BLUR(20),
    GRAIN(21),
    /**
     * Declaration order differs from id order here: LUT has id 15 but comes after GRAIN (21), so
     * ordinal() and getId() disagree.
     */
    LUT(15),
    SKETCH(241),
    FOGGED(242),
    LEN_BLUR(243),
    SKIN_SMOOTH(244),
    SKIN_ROSY(245),
    SKIN_WHITEN(246),
    VIGNETTE(247),
    W_BALANCE(248),
    CURVES(249),
    MOSAIC(3856);

    private long id;

    FilterType(long id) {
        this.id = id;
    }

    public final long getId() {
        return id;
    }

    /**
     * Enum constants are single shared instances, so a new id is seen by every user of that
     * constant.
     */
    public final void setId(long id) {
        this.id = id;
    }
}
