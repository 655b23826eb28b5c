/*
 * Retry handler for RuleBannerLoader that, after a failure, releases the loader and then calls
 * show again with the same arguments it first received.
 */
package com.fenvaro.promotion.ads.rule

import android.content.Context
import android.view.View
import android.view.ViewGroup
import e9.AdShowCallback

/** Error callback: release, then show view ad. */
class ShowViewAdAction(
    private val loader: RuleBannerLoader,
    private val context: Context,
    private val source: Int,
    private val viewGroup: ViewGroup,
    private val adsView: View,
    private val bgColor: Int,
    private val closeIconRes: Int,
    private val padding: Int,
    private val callback: AdShowCallback?,
) : Function1<String, Unit> {
    /**
     * The failure message is not used; only the stored container, ad view, colour, close icon,
     * padding and callback drive the retry.
     */
    override fun invoke(msg: String) {
        loader.release(context)
        loader.show(context, source, viewGroup, adsView, bgColor, closeIconRes, padding, callback)
    }
}
