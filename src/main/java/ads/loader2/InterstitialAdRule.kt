/*
 * Loads an interstitial through the Google Mobile Ads SDK for the rule-based loader it extends,
 * and reports whether a cached one is still usable. loadAd starts the request with a callback
 * object built from this rule. isAvailable reads interstitialAd and loadTime, which this class
 * never assigns. It accepts an ad only while ads are enabled and the ad is under four hours old.
 */
package ads.loader2

import android.app.Application
import android.content.Context
import com.fenvaro.promotion.ads.rule.RuleInterstitialLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import adcontrol.AdControlApplication
import e9.AdLoadCallback
import net.fenvaro.android.xmlparser.application.AbstractApplication
import java.util.Date

class InterstitialAdRule : RuleInterstitialLoader() {
    var interstitialAd: InterstitialAd? = null
    /**
     * Epoch milliseconds compared with Date().time; with the default 0 the age check fails against
     * any current clock.
     */
    var loadTime: Long = 0

    override fun isAvailable(context: Context): Boolean {
        val applicationContext = context.applicationContext
        val conditionMet =
            applicationContext is Application &&
                    applicationContext is AdControlApplication &&
                    !(applicationContext as AbstractApplication).isAdsEnabled()
        // Only an AdControlApplication that reports ads disabled blocks availability here; any
        // other application skips this check.
        if (conditionMet) return false
        // A loaded ad is considered usable for four hours
        return this.interstitialAd != null && Date().time - this.loadTime < 14400000
    }

    override fun loadAd(
        context: Context,
        adsKey: String,
        callback: AdLoadCallback?,
        errorHandler: (String) -> Unit,
    ) {
        // This is the AdLoadCallback class in this package, not the e9 type of the callback
        // parameter; it receives this rule, the context, the caller's callback and the error
        // handler.
        val fullScreenContentCallback = ads.loader2.AdLoadCallback(this, context, callback, errorHandler)
        InterstitialAd.load(context, adsKey, AdRequest.Builder().build(), fullScreenContentCallback)
    }

    fun getAdsKey(
        context: Context,
        source: Int,
        type: Int,
    ): String {
        // Each failed check yields an empty string; only an AdControlApplication is asked for the
        // key, through a cast to AbstractApplication.
        return if (context.applicationContext is Application) {
            val application = context.applicationContext as Application
            return if (application is AdControlApplication) {
                (application as AbstractApplication).getAdsKey(source, type)
            } else {
                ""
            }
        } else {
            ""
        }
    }
}
