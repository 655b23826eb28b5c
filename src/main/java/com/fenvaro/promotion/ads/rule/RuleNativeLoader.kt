package com.fenvaro.promotion.ads.rule

import android.content.Context
import e9.AdLoadCallback

/**
 * Base of the full-screen (promotion) native loaders: the same three-key walk as
 * RuleInterstitialLoader (slot codes 600, 601, 602): load, then show, then display, then the
 * failure is reported.
 */
abstract class RuleNativeLoader {
    @JvmField
    var isLoading = false

    @JvmField
    var loadContext: Context? = null

    abstract fun loadAd(context: Context, placementId: String?, callback: AdLoadCallback?, onResult: ((String) -> Unit)?)

    open fun release(context: Context) {
        loadContext = null
    }

    fun load(context: Context, source: Int, callback: AdLoadCallback?) {
        if (isLoading) return
        isLoading = true
        loadContext = context
        loadAd(context, ruleAdsKey(context, source, KEY_FIRST), callback, ReloadThenShowL(this, context, source, callback))
    }

    fun show(context: Context, source: Int, callback: AdLoadCallback?) {
        isLoading = true
        loadContext = context
        loadAd(context, ruleAdsKey(context, source, KEY_SECOND), callback, ReloadThenDisplayL(this, context, source, callback))
    }

    fun display(context: Context, source: Int, callback: AdLoadCallback?) {
        isLoading = true
        loadContext = context
        loadAd(context, ruleAdsKey(context, source, KEY_LAST), callback, LoadFailureCallbackL(this, context, callback))
    }

    companion object {
        const val KEY_FIRST = 600
        const val KEY_SECOND = 601
        const val KEY_LAST = 602
    }
}
