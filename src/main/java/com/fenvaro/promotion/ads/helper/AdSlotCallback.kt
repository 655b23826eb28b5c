package com.fenvaro.promotion.ads.helper

import android.view.View
import android.view.ViewGroup
import app.task.Job
import e9.AdDisplayCallback

/**
 * Keeps an ad slot's container in step with its ad: shown when the ad is rendered, collapsed
 * (GONE) when no ad comes or its close icon is tapped. The screen's own callback, if any, hears
 * everything after that.
 */
class AdSlotCallback(
    private val container: ViewGroup,
    private val callback: AdDisplayCallback?,
) : AdDisplayCallback {
    override fun onClicked() {
        container.visibility = View.GONE
        callback?.onClicked()
    }

    override fun onAdLoaded() {
        callback?.onAdLoaded()
    }

    override fun onFailure(message: String?) {
        container.visibility = View.GONE
        callback?.onFailure(message)
    }

    override fun shouldAddView(): Boolean = callback?.shouldAddView() ?: true

    override fun onAdShown(ad: Job?) {
        container.visibility = View.VISIBLE
        callback?.onAdShown(ad)
    }
}
