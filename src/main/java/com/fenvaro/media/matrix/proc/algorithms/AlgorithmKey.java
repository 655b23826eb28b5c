/*
 * Lists the processing steps and the long code that getKey hands to the native bridge when an
 * Algorithm is created. Codes are grouped by their upper bits: base adjustments count up from 0x01
 * with no prefix, filters carry 0xFF in the second byte, and the next two blocks carry 0xFFFF and
 * 0xFFFFFF above the low byte, each block numbering its members from 0x01.
 */
package com.fenvaro.media.matrix.proc.algorithms;

public enum AlgorithmKey {
    BASE_EXPOSURE(0x00000001L),
    BASE_CONTRAST(0x00000002L),
    BASE_SATURATION(0x00000003L),
    BASE_VIBRANCE(0x00000004L),
    BASE_BRIGHTNESS(0x00000005L),
    BASE_SHADOWS(0x00000006L),
    BASE_HUE(0x00000007L),
    BASE_COLOR_TEMPERATURE(0x00000008L),
    BASE_SHARPNESS(0x00000009L),
    BASE_GAMMA(0x0000000AL),
    BASE_RGB_ADJUSTMENT(0x0000000BL),
    BASE_WHITE_BALANCE(0x0000000CL),
    BASE_CURVES(0x0000000DL),
    BASE_GRAYSCALE(0x0000000EL),
    BASE_BLACK_WHITE(0x0000000FL),
    BASE_VIGNETTE(0x00000010L),
    BASE_NOISE(0x00000011L),
    BASE_ROTATE(0x00000012L),
    BASE_MIRROR(0x00000013L),
    BASE_BLEND(0x00000014L),
    BASE_HDR(0x00000015L),
    BASE_MOSAIC(0x00000016L),
    BASE_DARK_CORNER(0x00000017L),
    BASE_W_BALANCE(0x00000018L),

    BILATERAL_FILTER(0x0000FF01L),
    HIGH_PASS_FILTER(0x0000FF02L),
    LOW_PASS_FILTER(0x0000FF03L),
    LOOKUP_TABLE_FILTER(0x0000FF04L),

    BACKGROUND_BLUR(0x00FFFF01L),
    LENS_BLUR(0x00FFFF02L),
    PORTRAIT_BLUR(0x00FFFF03L),
    SKIN_SMOOTH(0x00FFFF04L),
    BEAUTY(0x00FFFF05L),
    FOGGED(0x00FFFF06L),

    /**
     * The L suffix keeps these codes positive longs; as an int literal 0xFFFFFF01 would be
     * negative.
     */
    LEGACY_SKETCH(0xFFFFFF01L),
    LEGACY_CAMERA(0xFFFFFF02L);

    AlgorithmKey(long key) {
        this.key = key;
    }

    public final long getKey() {
        return key;
    }

    private final long key;
}
