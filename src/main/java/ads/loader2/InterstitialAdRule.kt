package ads.loader2

import android.app.Application
import android.content.Context
import androidx.appcompat.app.s_2
import app.model.MediaItemLists
import ads.client.AdClientConfig
import com.fenvaro.promotion.ads.rule.RuleInterstitialLoader
import com.google.android.gms.internal.ads.ea_2
import com.google.android.gms.internal.ads.fq
import com.google.android.gms.internal.ads.na_2
import com.google.android.gms.internal.ads.qe_2
import com.google.android.gms.internal.ads.rd_2
import adcontrol.AdControlApplication
import adcontrol.AdLoadListener
import function.OneArgFunction
import adload.AdLoadListenerAdapter
import net.fenvaro.android.xmlparser.application.AbstractApplication
import java.util.Date

class InterstitialAdRule : RuleInterstitialLoader() {
    var interstitialAd: ea_2? = null
    /**
     * Compared with Date().time in milliseconds; while it stays 0, the age check in isAvailable
     * fails.
     */
    var loadTime: Long = 0

    /**
     * Always false for an AdControlApplication with ads disabled. Otherwise a loaded ad younger
     * than the limit is required.
     */
    override fun isAvailable(context: Context): Boolean {
        val applicationContext = context.applicationContext
        val conditionMet =
            applicationContext is Application &&
                    applicationContext is AdControlApplication &&
                    !(applicationContext as AbstractApplication).isAdsEnabled()
        if (conditionMet) return false
        // A loaded ad is considered usable for four hours
        return this.interstitialAd != null && Date().time - this.loadTime < 14400000
    }

    override fun loadAd(
        context: Context,
        adsKey: String,
        callback: AdLoadListener,
        errorHandler: OneArgFunction,
    ) {
        val interstitialAd = AdLoadListenerAdapter(s_2(23))
        val fullScreenContentCallback = InterstitialLoadCallback(this, context, callback, errorHandler)
        // Throws unless called on the main thread; no loading work has started at this point.
        MediaItemLists.checkMainThread("#008 Must be called on the main UI thread.")
        rd_2.a(context)
        val loadTask = Runnable {
            na_2(
                context,
                adsKey,
                interstitialAd.listener,
                3,
                fullScreenContentCallback,
            ).d()
        }
        // Only when both flags read true does loading move to another executor and return early.
        // Otherwise loadTask runs synchronously on the calling thread.
        if (qe_2.d.i() as Boolean) {
            if (AdClientConfig.instance.flags.read(rd_2.O8) as Boolean) {
                fq.b.execute {
                    loadTask.run()
                }
                return
            }
        }
        loadTask.run()
    }

    fun getAdsKey(
        context: Context,
        source: Int,
        type: Int,
    ): String {
        // Any application that is not an AdControlApplication yields an empty key.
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
