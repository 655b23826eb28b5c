package params;

/** Tone curves as 256-entry lookup tables, one per colour channel; identity until set. */
public final class CurveParams {
    public int[] red = identity();
    public int[] green = identity();
    public int[] blue = identity();

    private static int[] identity() {
        int[] table = new int[256];
        for (int i = 0; i < table.length; i++) {
            table[i] = i;
        }
        return table;
    }
}
