/*
 * Starts ad loads for rule-driven native placements and resolves ad keys from the application.
 * loadAd is final, so subclasses cannot change the routing: the placement and options always go to
 * AdLoader.load, with the caller's result function carried inside an AdLoadCallback together with
 * this loader.
 */
package ads.promotion

import android.app.Application
import android.content.Context
import ads.api.AdLoadListenerAdapter
import ads.control.AdControlApplication
import ads.control.AdRequestOptions
import ads.loader.AdLoader
import androidx.appcompat.app.s_2
import com.fenvaro.promotion.ads.rule.RuleNativeLoader
import functions.OneArgFunction
import net.fenvaro.android.xmlparser.application.AbstractApplication

abstract class PromotionAdLoader : RuleNativeLoader() {

    @JvmField
    var loader: AdLoader? = null

    final override fun loadAd(
        context: Context,
        placementId: String?,
        adRequest: AdRequestOptions?,
        onResult: OneArgFunction?
    ) {
        val loadListener = s_2(23)
        AdLoader.load(
            context,
            placementId,
            AdLoadListenerAdapter(loadListener),
            AdLoadCallback(onResult, this, adRequest)
        )
    }

    /**
     * Returns an empty string unless the application context is an AdControlApplication. In that
     * case the key comes from that application's AbstractApplication.getAdsKey for the given
     * source and type.
     */
    fun getAdsKey(context: Context, source: Int, type: Int): String {
        var adsKey = ""
        if (context.applicationContext is Application) {
            val application = context.applicationContext as Application
            if (application is AdControlApplication) {
                adsKey = (application as AbstractApplication).getAdsKey(source, type)
            }
        }
        return adsKey
    }
}
