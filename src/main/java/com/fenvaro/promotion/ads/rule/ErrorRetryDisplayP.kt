/*
 * Retries after a failure: the loader is released first, then display runs again with the stored
 * container, scenario, AdChoices placement and close icon.
 */
package com.fenvaro.promotion.ads.rule

import android.content.Context
import android.view.ViewGroup
import e9.AdDisplayCallback

/** Error callback: release, then display again. */
class ErrorRetryDisplayP(
    private val loader: RuleNativeBannerLoader,
    private val context: Context,
    private val source: Int,
    private val viewGroup: ViewGroup,
    private val scenario: String,
    private val adChoicesPlacement: Int,
    private val closeIconRes: Int,
    private val callback: AdDisplayCallback?,
) : (String, Int) -> Unit {
    override fun invoke(errorMsg: String, errCode: Int) {
        loader.release(context)
        // The incoming errCode goes in as display's second argument, and errorMsg is dropped.
        loader.display(
            source, errCode, adChoicesPlacement, closeIconRes,
            context, viewGroup, callback, scenario
        )
    }
}
