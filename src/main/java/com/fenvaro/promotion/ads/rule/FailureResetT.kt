/*
 * Failure handler for RuleAppOpenLoader that clears isLoading before releasing, so the flag is
 * already false when onFailure receives the message.
 */
package com.fenvaro.promotion.ads.rule

import android.content.Context
import e9.AdTimedCallback

/** Error callback: reset isLoading, release, report failure. */
class FailureResetT(
    private val loader: RuleAppOpenLoader,
    private val context: Context,
    private val callback: AdTimedCallback?,
) : Function1<String, Unit> {
    override fun invoke(msg: String) {
        loader.isLoading = false; loader.release(context); callback?.onFailure(msg)
    }
}
