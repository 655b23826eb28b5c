package com.fenvaro.promotion.ads.rule

import adcontrol.AdControlListener
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdView
import e9.AdShowCallback

/**
 * Base of the banner loaders: the same three-key walk (slot codes 100, 101, 102) into a container:
 * load, then show, then display; the last failure gives the container up.
 */
abstract class RuleBannerLoader {
    /** Containers with a banner loading or shown. */
    @JvmField
    val viewGroups: MutableSet<ViewGroup> = LinkedHashSet()

    @JvmField
    var loadContext: Context? = null

    abstract fun setupAdView(
        adViewGroup: ViewGroup, adView: View, colorBg: Int, closeAdImage: Int, paddingCloseAdImage: Int,
        adControlListener: AdControlListener?, listener: ((String) -> Unit)?
    )

    /** Frees what the failed attempt held. */
    open fun release(context: Context) {
        loadContext = null
    }

    fun load(
        context: Context, source: Int, viewGroup: ViewGroup, adsView: View, bgColor: Int, closeIconRes: Int,
        padding: Int, callback: AdShowCallback?
    ) {
        viewGroups.add(viewGroup)
        start(context, source, KEY_FIRST, viewGroup, adsView, bgColor, closeIconRes, padding,
            ShowViewAdAction(this, context, source, viewGroup, adsView, bgColor, closeIconRes, padding, callback))
    }

    fun show(
        context: Context, source: Int, viewGroup: ViewGroup, adsView: View, bgColor: Int, closeIconRes: Int,
        padding: Int, callback: AdShowCallback?
    ) {
        start(context, source, KEY_SECOND, viewGroup, adsView, bgColor, closeIconRes, padding,
            ShowViewAdAltAction(this, context, source, viewGroup, adsView, bgColor, closeIconRes, padding, callback))
    }

    fun display(
        context: Context, source: Int, viewGroup: ViewGroup, adsView: View, bgColor: Int, closeIconRes: Int,
        padding: Int, callback: AdShowCallback?
    ) {
        start(context, source, KEY_LAST, viewGroup, adsView, bgColor, closeIconRes, padding,
            RemoveViewOnFailure(this, context, viewGroup, callback))
    }

    private fun start(
        context: Context, source: Int, code: Int, viewGroup: ViewGroup, adsView: View, bgColor: Int,
        closeIconRes: Int, padding: Int, onError: (String) -> Unit
    ) {
        loadContext = context
        // An AdView takes its unit id once; a view that has one keeps it.
        if (adsView is AdView && adsView.adUnitId.isNullOrEmpty()) {
            adsView.adUnitId = ruleAdsKey(context, source, code)
        }
        setupAdView(viewGroup, adsView, bgColor, closeIconRes, padding, null, onError)
    }

    companion object {
        const val KEY_FIRST = 100
        const val KEY_SECOND = 101
        const val KEY_LAST = 102
    }
}
