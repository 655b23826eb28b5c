package com.fenvaro.promotion.ads.helper

import adcontrol.AdControlApplication
import adevents.AdShowErrorListener
import app.ads.ActivityTracker
import ads.loader.AdLabelProvider
import ads.loader.NativeAdRenderer
import ads.loader2.InterstitialAdRule
import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import photo.gallery.editor.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import e9.AdDisplayCallback
import f9.RuleAdsUnit
import ga.AdsConfig
import j9.AdsSource
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The app's one ads helper: it asks for consent, starts the ad SDK once ads may be requested,
 * owns the ad sources with their rule loaders, puts native ads into the screens' slots, shows
 * the interstitial, and keeps the exit ad's container.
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

    /** The ad sources; empty until the ads are initialised. */
    @JvmField
    val adSources = ArrayList<AdsSource>()

    /** The last started activity, unless a rule interstitial was showing (ActivityTracker). */
    @JvmField
    var activityRef: WeakReference<Activity>? = null

    fun canRequestAds(): Boolean = consentInformation.canRequestAds()

    /**
     * Starts the SDK and sets up the AdMob source (the seven native styles and the interstitial),
     * and registers the ActivityTracker that remembers the started activity.
     */
    fun initializeAds() {
        MobileAds.initialize(application)
        if (adSources.isNotEmpty()) return
        val source = AdsSource(SOURCE_ADMOB)
        val natives = RuleAdsUnit()
        for (type in 0..6) {
            val loader = AdLabelProvider(type)
            natives.put(loader.typeCode, loader)
        }
        source.putUnit(AdsSource.NATIVE, natives)
        val interstitials = RuleAdsUnit()
        interstitials.put(SLOT_INTERSTITIAL, InterstitialAdRule())
        source.putUnit(AdsSource.INTERSTITIAL, interstitials)
        adSources.add(source)
        // From now on the started activity is remembered, for the ads that need one.
        application.registerActivityLifecycleCallbacks(ActivityTracker(this))
    }

    private fun nativeLoaders(): List<NativeAdRenderer> = adSources.flatMap { source ->
        val unit = source.a(AdsSource.NATIVE) as? RuleAdsUnit ?: return@flatMap emptyList()
        (0 until unit.a.size()).mapNotNull { unit.a.valueAt(it) as? NativeAdRenderer }
    }

    private fun nativeLoader(typeCode: Int): NativeAdRenderer? = adSources.firstNotNullOfOrNull {
        (it.a(AdsSource.NATIVE) as? RuleAdsUnit)?.get(typeCode) as? NativeAdRenderer
    }

    private fun interstitialRule(): InterstitialAdRule? = adSources.firstNotNullOfOrNull {
        (it.a(AdsSource.INTERSTITIAL) as? RuleAdsUnit)?.get(SLOT_INTERSTITIAL) as? InterstitialAdRule
    }

    /**
     * Loads a native ad of a style (AdLabelProvider's type code) into a slot. The slot collapses
     * (GONE) when no ad comes, and also before the ads are initialised.
     */
    fun loadNativeAd(context: Context, container: ViewGroup, typeCode: Int, callback: AdDisplayCallback?) {
        val slot = AdSlotCallback(container, callback)
        val loader = nativeLoader(typeCode)
        if (loader == null) {
            slot.onFailure(null)
            return
        }
        loader.loadAd(context, container, "", SOURCE_ADMOB, ADCHOICES_TOP_RIGHT, slot)
    }

    /**
     * Loads up to count native ads of a style for the media grids, without a slot: each ad is
     * rendered into a container of its own (the Job's result is the NativeAd) and reported through
     * onAdReady; when none comes, onFailure is heard once. Only the first source serving the style
     * is asked.
     */
    fun loadAds(
        context: Context, sources: ListIterator<AdsSource>, typeCode: Int, count: Int, scenario: String,
        adChoicesPlacement: Int, callback: e9.AdLoadCallback?,
    ) {
        val loader = sources.asSequence().firstNotNullOfOrNull {
            (it.a(AdsSource.NATIVE) as? RuleAdsUnit)?.get(typeCode) as? NativeAdRenderer
        }
        if (loader == null || count <= 0) {
            callback?.onFailure(null)
            return
        }
        var failures = 0
        repeat(count) {
            val container = FrameLayout(context)
            loader.loadAd(context, container, scenario, SOURCE_ADMOB, adChoicesPlacement, object : AdDisplayCallback {
                override fun onClicked() = Unit
                override fun onAdLoaded() = Unit
                override fun shouldAddView(): Boolean = true
                override fun onAdShown(ad: app.task.Job?) {
                    callback?.onAdReady(ad)
                }

                override fun onFailure(message: String?) {
                    failures++
                    if (failures == count) callback?.onFailure(message)
                }
            })
        }
    }

    /**
     * Binds a grid ad (from loadAds) into the grid's own NativeAdView: headline, body and call to
     * action. False, with nothing bound, when the job holds no native ad or the view is no
     * NativeAdView.
     */
    fun bindNativeAd(sources: ListIterator<AdsSource>, job: app.task.Job?, nativeView: ViewGroup): Boolean {
        val ad = job?.result as? NativeAd ?: return false
        val adView = nativeView as? NativeAdView ?: return false
        adView.findViewById<TextView>(R.id.ads_headline_text_view)?.let { adView.headlineView = it; it.text = ad.headline }
        adView.findViewById<TextView>(R.id.ads_body_text_view)?.let { adView.bodyView = it; it.text = ad.body }
        adView.findViewById<TextView>(R.id.ads_call_to_action_button)?.let { adView.callToActionView = it; it.text = ad.callToAction }
        adView.setNativeAd(ad)
        return true
    }

    /** The banner slot of a screen: a banner-style native ad that collapses without fill. */
    fun showBannerAd(context: Context, container: FrameLayout) {
        loadNativeAd(context, container, TYPE_BANNER, null)
    }

    /** Frees the ad shown in a slot and empties it. */
    fun destroyBannerAd(container: FrameLayout) {
        for (loader in nativeLoaders()) loader.destroyAd(container)
    }

    /**
     * Shows the interstitial if one is loaded and fresh; true when it is shown (the listener then
     * hears it close). Otherwise, with force, a load starts for a later call; false.
     */
    @JvmOverloads
    fun showInterstitialAd(
        activity: Activity,
        placement: String = "",
        force: Boolean = true,
        listener: AdShowErrorListener? = null,
    ): Boolean {
        val rule = interstitialRule() ?: return false
        val ad = rule.interstitialAd
        if (ad == null || !rule.isAvailable(activity)) {
            // No load is started once ads are removed.
            if (force && (application as? AdControlApplication)?.canShowAds() != false) {
                rule.load(activity, SOURCE_ADMOB, null)
            }
            return false
        }
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                listener?.onShown()
            }

            override fun onAdDismissedFullScreenContent() {
                rule.interstitialAd = null
                rule.isShowing = false
                listener?.onDismissed()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                rule.interstitialAd = null
                rule.isShowing = false
                listener?.onShowFailed(error.toString())
            }
        })
        rule.isShowing = true
        ad.show(activity)
        return true
    }

    /**
     * Gives the exit prompt its ad: a container that the exit-style native ad is loaded into. It
     * stays empty (and GONE) when no ad comes, and HomeActivity then treats the ad as absent.
     */
    fun preloadExitAd(activity: Activity) {
        val container = bannerContainer ?: FrameLayout(activity).also { bannerContainer = it }
        container.removeAllViews()
        loadNativeAd(activity, container, TYPE_EXIT, null)
    }

    /**
     * Frees every shown native ad, the loaded interstitial and the exit ad, and ends the ads
     * session: the next HomeActivity starts the ads (and preloads its exit ad) again. Consent is
     * not asked again.
     */
    fun destroy() {
        for (loader in nativeLoaders()) {
            for (container in loader.jobs.keys.toList()) {
                if (container is FrameLayout) loader.destroyAd(container)
            }
            loader.groups.clear()
        }
        interstitialRule()?.let {
            it.interstitialAd = null
            it.isLoading = false
        }
        bannerContainer?.let {
            it.removeAllViews()
            it.visibility = View.GONE
        }
        bannerContainer = null
        adsInitialized.set(false)
    }

    companion object : AdsConfig() {
        /** The AdMob source's number in the application's key table. */
        const val SOURCE_ADMOB = 1

        /** The interstitial's slot in the source's rule unit (ActivityTracker reads it there). */
        const val SLOT_INTERSTITIAL = 500

        /** AdLabelProvider type codes of the banner (type 0) and exit (type 2) styles. */
        const val TYPE_BANNER = 304
        const val TYPE_EXIT = 308

        /** NativeAdOptions.ADCHOICES_TOP_RIGHT. */
        const val ADCHOICES_TOP_RIGHT = 1

        @Volatile
        private var instance: AdsHelper? = null

        /** The helper of the running application (a new application, as in tests, gets a new one). */
        @JvmStatic
        override fun getInstance(application: Application): AdsHelper =
            instance?.takeIf { it.application === application } ?: synchronized(this) {
                instance?.takeIf { it.application === application }
                    ?: AdsHelper(application).also { instance = it }
            }
    }
}
