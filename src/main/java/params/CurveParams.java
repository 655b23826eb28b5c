package params;

/** Tone curves as 256-entry lookup tables, one per colour channel; identity until set. */
public final class CurveParams {
    public int[] red = identity();
    public int[] green = identity();
    public int[] blue = identity();
    /** The colours the curves editor drew the combined, red, green and blue curves in. */
    public int rgbColor;
    public int redColor;
    public int greenColor;
    public int blueColor;

    public CurveParams() {
    }

    /** Tables left null stay identity. */
    public CurveParams(int[] red, int[] green, int[] blue, int rgbColor, int redColor, int greenColor, int blueColor) {
        if (red != null) {
            this.red = red;
        }
        if (green != null) {
            this.green = green;
        }
        if (blue != null) {
            this.blue = blue;
        }
        this.rgbColor = rgbColor;
        this.redColor = redColor;
        this.greenColor = greenColor;
        this.blueColor = blueColor;
    }

    private static int[] identity() {
        int[] table = new int[256];
        for (int i = 0; i < table.length; i++) {
            table[i] = i;
        }
        return table;
    }
}
