/*
 * Failure handler for a banner slot that releases RuleBannerLoader, removes the container from
 * viewGroups, then reports the message.
 */
package com.fenvaro.promotion.ads.rule

import android.content.Context
import android.view.ViewGroup
import e9.AdShowCallback

/**
 * Error callback: release, remove viewGroup from pool, report failure.
 */
class RemoveViewOnFailure(
    private val loader: RuleBannerLoader,
    private val context: Context,
    private val viewGroup: ViewGroup,
    private val callback: AdShowCallback?,
) : Function1<String, Unit> {
    override fun invoke(msg: String) {
        loader.release(context)
        // The container is removed only if viewGroups still holds it, and with a null callback the
        // failure is cleaned up but not reported.
        if (loader.viewGroups.contains(viewGroup)) loader.viewGroups.remove(viewGroup)
        callback?.onFailure(msg)
    }
}
