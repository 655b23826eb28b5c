package theme;

import android.app.Application;

import com.fenvaro.promotion.ads.helper.AdsHelper;

/**
 * App-wide helper (owned by the shell part). The ads part adds getAdsHelper only.
 */
public final class ThemeHelper {
    /** The app's one AdsHelper. */
    public static AdsHelper getAdsHelper(Application application) {
        return AdsHelper.getInstance(application);
    }
}
