package j9;

import android.util.SparseArray;

import f9.AdsUnit;

/**
 * An ad network and its ads units by format: 1 native, 2 banner, 3 app open, 4 interstitial,
 * 5 promotion.
 */
public class AdsSource {
    public static final int NATIVE = 1;
    public static final int BANNER = 2;
    public static final int APP_OPEN = 3;
    public static final int INTERSTITIAL = 4;
    public static final int PROMOTION = 5;

    public final int id;
    private final SparseArray<AdsUnit> units = new SparseArray<>();

    public AdsSource(int id) {
        this.id = id;
    }

    /** The unit of a format, or null when this source serves none. */
    public AdsUnit a(int format) {
        return units.get(format, null);
    }

    public void putUnit(int format, AdsUnit unit) {
        units.put(format, unit);
    }
}
