package theme;

import android.app.Application;

import com.fenvaro.promotion.ads.helper.AdsHelper;

/**
 * App-wide helper (owned by the shell part). The ads part adds getAdsHelper only.
 */
public final class ThemeHelper {
    /** Which of the app's small helper roles this instance plays, as the callers number them. */
    public final int kind;

    public ThemeHelper(int kind) {
        this.kind = kind;
    }

    public ThemeHelper(int kind, int arity) {
        this.kind = kind;
    }

    /** Kind 20 (TimeItem.PAGING_CONFIG): orders time sections newest first. */
    public java.util.Comparator<app.data.TimeItem> comparator() {
        return (a, b) -> Long.compare(b.dateTaken, a.dateTaken);
    }

    /** The app's one AdsHelper. */
    public static AdsHelper getAdsHelper(Application application) {
        return AdsHelper.getInstance(application);
    }
}
