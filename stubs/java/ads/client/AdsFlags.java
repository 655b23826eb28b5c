// Stand-in for an internal class of the Google Mobile Ads SDK, as app.ui.cache.CacheHandler's query-info role (initAds)
// calls it. Only the members it uses; no ad is requested, every load answers "no fill".
package ads.client;

import com.google.android.gms.internal.ads.nd_2;

/** The SDK's flag reader: every flag reads false. */
public class AdsFlags {
    public static final AdsFlags INSTANCE = new AdsFlags();
    public final FlagReader flagReader = new FlagReader();

    public static class FlagReader {
        public Object read(nd_2 flag) {
            return Boolean.FALSE;
        }
    }
}
