package f9;

import android.util.SparseArray;

/**
 * An ads unit whose ads come from rule loaders, kept by slot code (300-308 the native styles,
 * 500 the interstitial).
 */
public final class RuleAdsUnit implements AdsUnit {
    public final SparseArray<Object> a = new SparseArray<>();

    public void put(int slot, Object loader) {
        a.put(slot, loader);
    }

    public Object get(int slot) {
        return a.get(slot, null);
    }
}
