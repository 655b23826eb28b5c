package app.ads2

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import e9.AdTimedCallback

/**
 * Hears an app-open ad's load: a loaded ad is kept by its provider, which stops loading, and the
 * callback hears it; a failure goes to the rule loader's error action.
 */
class AdInitCallback(
    private val provider: AdsKeyProvider,
    private val callback: AdTimedCallback?,
    private val listener: ((String) -> Unit)?,
) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdLoaded(ad: AppOpenAd) {
        provider.loadedAd = ad
        provider.isLoading = false
        callback?.onLoaded()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        listener?.invoke(error.toString())
    }
}
