/*
 * Retry handler for RuleInterstitialLoader: on failure it releases the loader and calls display
 * again with the same context, source and callback, ignoring the message.
 */
package com.fenvaro.promotion.ads.rule

import android.content.Context
import e9.AdLoadCallback

/** Error callback: release, then display. */
class ReloadThenDisplayAction(
    private val loader: RuleInterstitialLoader,
    private val context: Context,
    private val source: Int,
    private val callback: AdLoadCallback?,
) : Function1<String, Unit> {
    override fun invoke(msg: String) {
        loader.release(context); loader.display(context, source, callback)
    }
}
