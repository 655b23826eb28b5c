package app.ads2

import adsapi.AdControlApplication
import adsapi.AdLoadCallback
import adsdk.AdsRequest
import android.app.Application
import android.content.Context
import androidx.appcompat.app.s_2
import callback.AdsListener
import com.fenvaro.promotion.ads.rule.RuleAppOpenLoader
import com.google.android.gms.internal.ads.po
import net.fenvaro.android.xmlparser.application.AbstractApplication

class AdsKeyProvider: RuleAppOpenLoader() {

    @JvmField
    var loadedAd: po? = null

    /**
     * The load result reaches AdInitCallback, which receives this provider together with both the
     * callback and the listener.
     */
    override fun initialize(
        context: Context,
        name: String?,
        callback: AdLoadCallback?,
        listener: AdsListener?,
    ) {
        val config = s_2(23)
        po.a(context, name, AdsRequest(config),
            AdInitCallback(this, callback, listener)
        )
    }

    fun getAdsKey(
        context: Context,
        source: Int,
        type: Int,
    ): String {
        // Returns an empty string unless the application context is an AdControlApplication;
        // otherwise the key is looked up by source and type.
        if (context.applicationContext is Application) {
            val application = context.applicationContext as Application
            if (application is AdControlApplication) {
                val rule = application as AbstractApplication
                return rule.getAdsKey(source, type)
            }
        }
        return ""
    }
}
