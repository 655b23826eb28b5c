package com.fenvaro.promotion.ads.rule

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import app.task.Job
import e9.AdDisplayCallback

/**
 * Base of the loaders that put a native ad into a container. A load walks three keys: the
 * primary one (getLabel), then, after a failure, the secondary one (getDescription, through
 * show), then the default one (getSubtitle, through display); when that fails too, the container
 * is given up and the callback hears the failure. Each retry releases the failed attempt first.
 */
abstract class RuleNativeBannerLoader {
    /** Containers whose ad is being loaded. */
    @JvmField
    val groups: MutableSet<ViewGroup> = LinkedHashSet()

    /** Containers that show an ad, with the ad. */
    @JvmField
    val jobs: LinkedHashMap<ViewGroup, Job> = LinkedHashMap()

    /** The context of the attempt in flight; release forgets it. */
    @JvmField
    var loadContext: Context? = null

    abstract fun prepareAd(context: Context, source: Int, scenario: String, type: Int, callback: AdDisplayCallback)

    abstract fun showCachedAd(job: Job, group: ViewGroup): Boolean

    abstract fun loadAd(context: Context, viewGroup: ViewGroup, scenario: String, source: Int, type: Int, callback: AdDisplayCallback)

    abstract fun destroyAd(layout: FrameLayout)

    abstract fun requestNativeAd(
        context: Context, group: ViewGroup, adUnitId: String, source: Int, scenario: String, type: Int,
        closeIconRes: Int, adDisplayCallback: AdDisplayCallback?, adInteractionCallback: ((String, Int) -> Unit)?
    )

    abstract fun getLabel(context: Context, i: Int): String

    abstract fun getSubtitle(context: Context): String

    abstract fun getDescription(context: Context, i: Int): String

    /** Frees what the failed attempt held. */
    open fun release(context: Context) {
        loadContext = null
    }

    /** First try: the primary key; a failure retries through show. */
    fun startLoad(
        index: Int, type: Int, source: Int, context: Context, viewGroup: ViewGroup,
        callback: AdDisplayCallback?, scenario: String
    ) {
        loadContext = context
        requestNativeAd(
            context, viewGroup, getLabel(context, index), source, scenario, type, 0, callback,
            ErrorRetryShowP(this, context, source, viewGroup, scenario, type, 0, callback)
        )
    }

    /** Second try: the secondary key; a failure retries through display. */
    fun show(
        source: Int, index: Int, adChoicesPlacement: Int, closeIconRes: Int, context: Context,
        viewGroup: ViewGroup, callback: AdDisplayCallback?, scenario: String
    ) {
        loadContext = context
        requestNativeAd(
            context, viewGroup, getDescription(context, index), source, scenario, adChoicesPlacement,
            closeIconRes, callback,
            ErrorRetryDisplayP(this, context, source, viewGroup, scenario, adChoicesPlacement, closeIconRes, callback)
        )
    }

    /** Last try: the default key; a failure gives the container up. */
    fun display(
        source: Int, index: Int, adChoicesPlacement: Int, closeIconRes: Int, context: Context,
        viewGroup: ViewGroup, callback: AdDisplayCallback?, scenario: String
    ) {
        loadContext = context
        requestNativeAd(
            context, viewGroup, getSubtitle(context), source, scenario, adChoicesPlacement,
            closeIconRes, callback, ErrorRemoveViewP(this, context, viewGroup, callback)
        )
    }
}
