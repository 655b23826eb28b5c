/*
 * Loads a Google app-open ad for a given ad unit name, passing the result to AdInitCallback
 * together with this provider, the timed callback and the listener. It also looks up ad keys from
 * the running application object by source and type.
 */
package app.ads2

import adcontrol.AdControlApplication
import android.app.Application
import android.content.Context
import com.fenvaro.promotion.ads.rule.RuleAppOpenLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import e9.AdTimedCallback
import net.fenvaro.android.xmlparser.application.AbstractApplication

class AdsKeyProvider: RuleAppOpenLoader() {

    @JvmField
    var loadedAd: AppOpenAd? = null

    override fun initialize(
        context: Context,
        name: String?,
        callback: AdTimedCallback?,
        listener: ((String) -> Unit)?,
    ) {
        // A new AdRequest is built on each call, and AdInitCallback receives this provider along
        // with the caller's callback and listener.
        AppOpenAd.load(context, name, AdRequest.Builder().build(),
            AdInitCallback(this, callback, listener)
        )
    }

    fun getAdsKey(
        context: Context,
        source: Int,
        type: Int,
    ): String {
        // If the application context is not an AdControlApplication, an empty string is returned
        // instead of throwing.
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
