/*
 * Retry handler for RuleAppOpenLoader: on failure it releases the loader and calls show again with
 * the same context, source and callback, ignoring the message.
 */
package com.fenvaro.promotion.ads.rule

import android.content.Context
import e9.AdTimedCallback

/** Error callback: release, then show. */
class ReloadThenShowT(
    private val loader: RuleAppOpenLoader,
    private val context: Context,
    private val source: Int,
    private val callback: AdTimedCallback?,
) : Function1<String, Unit> {
    override fun invoke(msg: String) {
        loader.release(context); loader.show(context, source, callback)
    }
}
