package com.fenvaro.promotion.ads.rule

import android.content.Context
import e9.AdLoadCallback

/**
 * Base of the interstitial loaders. A load walks three keys (slot codes 500, 501, 502 of the
 * application's key table): load tries the first, a failure releases and retries through show
 * with the second, a second failure releases and retries through display with the third; when
 * that fails, the loader is released, stops loading and the callback hears the failure.
 */
abstract class RuleInterstitialLoader {
    /** A load is in flight; a new load is not started meanwhile. */
    @JvmField
    var isLoading = false

    /** The loaded ad is on screen. */
    @JvmField
    var isShowing = false

    /** The context of the attempt in flight; release forgets it. */
    @JvmField
    var loadContext: Context? = null

    /** A loaded ad can be shown now. */
    abstract fun isAvailable(context: Context): Boolean

    abstract fun loadAd(context: Context, adsKey: String, callback: AdLoadCallback?, errorHandler: (String) -> Unit)

    /** Frees what the failed attempt held. */
    open fun release(context: Context) {
        loadContext = null
    }

    /** Starts a load unless one is in flight or an ad is ready. */
    fun load(context: Context, source: Int, callback: AdLoadCallback?) {
        if (isLoading || isAvailable(context)) return
        isLoading = true
        loadContext = context
        loadAd(context, ruleAdsKey(context, source, KEY_FIRST), callback, ReloadThenShowAction(this, context, source, callback))
    }

    fun show(context: Context, source: Int, callback: AdLoadCallback?) {
        isLoading = true
        loadContext = context
        loadAd(context, ruleAdsKey(context, source, KEY_SECOND), callback, ReloadThenDisplayAction(this, context, source, callback))
    }

    fun display(context: Context, source: Int, callback: AdLoadCallback?) {
        isLoading = true
        loadContext = context
        loadAd(context, ruleAdsKey(context, source, KEY_LAST), callback, LoadFailureCallback(this, context, callback))
    }

    companion object {
        const val KEY_FIRST = 500
        const val KEY_SECOND = 501
        const val KEY_LAST = 502
    }
}
