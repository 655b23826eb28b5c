package com.fenvaro.promotion.ads.rule

import android.content.Context
import adcontrol.AdControlApplication

/**
 * The ad unit key the application gives for a source and a slot code; "" when the application
 * keeps no keys.
 */
internal fun ruleAdsKey(context: Context, source: Int, code: Int): String =
    (context.applicationContext as? AdControlApplication)?.getAdsKey(source, code) ?: ""
