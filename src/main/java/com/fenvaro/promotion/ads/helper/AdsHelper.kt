package com.fenvaro.promotion.ads.helper

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import ga.AdsConfig
import j9.AdsSource
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The app's one ads helper: it asks for consent, starts the ad SDK once ads may be requested,
 * owns the ad sources with their rule loaders, and keeps the exit ad's container.
 */
class AdsHelper private constructor(@JvmField val application: Application) {
    /** Set before the first consent request goes out, so it is sent once per helper. */
    @JvmField
    var consentRequested = false

    @JvmField
    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(application)

    /** Set by whoever starts the ads first (consent dismissed, or HomeActivity's focus change). */
    @JvmField
    val adsInitialized = AtomicBoolean(false)

    /** The preloaded exit ad; HomeActivity counts it as present when it holds a child view. */
    @JvmField
    var bannerContainer: ViewGroup? = null

    @JvmField
    val adSources = ArrayList<AdsSource>()

    /** The last started activity, unless a rule interstitial was showing (ActivityTracker). */
    @JvmField
    var activityRef: WeakReference<Activity>? = null

    fun canRequestAds(): Boolean = consentInformation.canRequestAds()

    fun initializeAds() {
        MobileAds.initialize(application)
    }

    /**
     * Gives the exit prompt its ad: a container that the exit-style native ad is loaded into. It
     * stays empty when no ad comes, and HomeActivity then treats the ad as absent.
     */
    fun preloadExitAd(activity: Activity) {
        val container = bannerContainer ?: FrameLayout(application).also { bannerContainer = it }
        container.removeAllViews()
    }

    /** Frees every source's ads and the exit ad; the helper itself stays for the next start. */
    fun destroy() {
        for (source in adSources) source.release()
        bannerContainer?.removeAllViews()
        bannerContainer = null
    }

    companion object : AdsConfig() {
        @Volatile
        private var instance: AdsHelper? = null

        @JvmStatic
        override fun getInstance(application: Application): AdsHelper =
            instance ?: synchronized(this) {
                instance ?: AdsHelper(application).also { instance = it }
            }
    }
}
