/*
 * Failure handler for RuleInterstitialLoader that releases it and clears isLoading before
 * reporting, so onFailure sees an idle loader.
 */
package com.fenvaro.promotion.ads.rule

import android.content.Context
import e9.AdLoadCallback

/** Error callback: release, reset isLoading, report failure. */
class LoadFailureCallback(
    private val loader: RuleInterstitialLoader,
    private val context: Context,
    private val callback: AdLoadCallback?,
) : Function1<String, Unit> {
    override fun invoke(msg: String) {
        loader.release(context); loader.isLoading = false; callback?.onFailure(msg)
    }
}
