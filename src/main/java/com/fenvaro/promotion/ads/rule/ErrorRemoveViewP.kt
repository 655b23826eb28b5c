/*
 * Failure handler for a native banner slot, called with a message and an error code: it releases
 * the loader, drops the container from the loader's groups, and reports only the message.
 */
package com.fenvaro.promotion.ads.rule

import android.content.Context
import android.view.ViewGroup
import e9.AdDisplayCallback

/**
 * Error callback: release, remove viewGroup from pool, report failure.
 */
class ErrorRemoveViewP(
    private val loader: RuleNativeBannerLoader,
    private val context: Context,
    private val viewGroup: ViewGroup,
    private val callback: AdDisplayCallback?,
) : (String, Int) -> Unit {
    override fun invoke(errorMsg: String, errCode: Int) {
        loader.release(context)
        // The container is removed only if groups still holds it.
        if (viewGroup in loader.groups) loader.groups.remove(viewGroup)
        callback?.onFailure(errorMsg)
    }
}
