package com.fenvaro.promotion.ads.rule

import android.content.Context
import e9.AdTimedCallback

/**
 * Base of the app-open loaders: the same three-key walk (slot codes 400, 401, 402): load, then
 * show, then display; the last failure stops loading, releases and is reported.
 */
abstract class RuleAppOpenLoader {
    @JvmField
    var isLoading = false

    @JvmField
    var loadContext: Context? = null

    abstract fun initialize(context: Context, name: String?, callback: AdTimedCallback?, listener: ((String) -> Unit)?)

    open fun release(context: Context) {
        loadContext = null
    }

    fun load(context: Context, source: Int, callback: AdTimedCallback?) {
        if (isLoading) return
        isLoading = true
        loadContext = context
        initialize(context, ruleAdsKey(context, source, KEY_FIRST), callback, ReloadThenShowT(this, context, source, callback))
    }

    fun show(context: Context, source: Int, callback: AdTimedCallback?) {
        isLoading = true
        loadContext = context
        initialize(context, ruleAdsKey(context, source, KEY_SECOND), callback, ReloadThenShowAltT(this, context, source, callback))
    }

    fun display(context: Context, source: Int, callback: AdTimedCallback?) {
        isLoading = true
        loadContext = context
        initialize(context, ruleAdsKey(context, source, KEY_LAST), callback, FailureResetT(this, context, callback))
    }

    companion object {
        const val KEY_FIRST = 400
        const val KEY_SECOND = 401
        const val KEY_LAST = 402
    }
}
