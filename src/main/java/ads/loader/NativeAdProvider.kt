/*
 * Loads native ads through the Google Mobile Ads SDK builder and binds a loaded ad's assets into a
 * NativeAdView layout. requestLoad first asks the application whether ads may be shown, then hands
 * off to requestNativeAd. loadNativeAd builds a loader with fixed native options, a
 * RetryLoadCallback listener and a loaded-ad listener wrapping displayCallback, then stores it in
 * adLoader and requests the given number of ads. Ad keys come from the application through
 * getAdsKey. bindView fills each asset view from NativeAdContent, showing or hiding it by whether
 * that asset is present.
 */
package ads.loader

import adconfig.AdRequestConfig
import app.ads.AdLoadCallback
import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.RemoteException
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import app.callback2.ListenerAdapter
import ads.client.AdListenerWrapper
import ads.client.AdLoaderBuilder
import ads.client.AdLoaderCreator
import client.AdRequest
import client.AdRequestBuilder
import ads.client.AdsSdkManager
import ads.client.FallbackNativeAd
import ads.client.NativeAdWrapper
import com.fenvaro.promotion.ads.rule.RuleNativeBannerLoader
import com.google.android.gms.ads.internal.client.zzfl
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.dk
import com.google.android.gms.internal.ads.dm
import com.google.android.gms.internal.ads.gh
import com.google.android.gms.internal.ads.zzbee
import app.compat.CompatUtils
import control.AdControlApplication
import control.AdDisplayCallback
import functions.AdInteractionCallback
import logging.AdLogger
import photo.gallery.editor.R
import sdk.AdLoader
import sdk.NativeAdOptions
import settings.NativeAdContent
import app.task.Job

class NativeAdProvider : RuleNativeBannerLoader() {
    /**
     * Null until the first loadNativeAd call with a positive count; each such call replaces the
     * previous loader.
     */
    @JvmField
    var adLoader: AdLoader? = null

    override fun prepare(
        context: Context,
        viewGroup: ViewGroup,
        scenario: String,
        number: Int,
        index: Int,
        listener: AdLoadCallback?
    ) {
    }

    override fun clear(context: FrameLayout?) {
    }

    /**
     * Primary and secondary keys differ only in the type code; the caller's index is passed
     * through as the source.
     */
    override fun getPrimaryKey(context: Context, index: Int): String {
        return getAdsKey(context, index, 6319)
    }

    /**
     * Unlike the other two keys, the source here is fixed rather than taken from an index.
     */
    override fun getDefaultKey(context: Context): String {
        return getAdsKey(context, 4628, 6320)
    }

    override fun getSecondaryKey(context: Context, index: Int): String {
        return getAdsKey(context, index, 6318)
    }

    override fun requestLoad(
        context: Context,
        key: Int,
        scenario: String,
        number: Int,
        listener: AdLoadCallback?
    ) {
        // The request is dropped without calling the listener only when the application is an
        // AdControlApplication that refuses ads; any other application type always proceeds.
        val application = context.applicationContext
        if (application is Application) {
            if (application is AdControlApplication) {
                if (!application.canShowAds()) {
                    return
                }
            }
        }
        requestNativeAd(key, number, 0, context, null, listener, scenario)
    }

    override fun loadNativeAd(
        context: Context,
        viewGroup: ViewGroup?,
        adUnitId: String,
        number: Int,
        scenario: String,
        position: Int,
        place: Int,
        displayCallback: AdDisplayCallback?,
        interactionCallback: AdInteractionCallback?
    ) {
        // A zero or negative count returns before any loader is built, leaving adLoader unchanged.
        if (number <= 0) return

        // Both slots start at zero; the array is handed to RetryLoadCallback below.
        val state = arrayOf(0, 0)
        val config = AdRequestConfig(2)
        config.enabled = true
        val options = NativeAdOptions(config)

        // The creator combines the SDK service, the context and the ad unit id; the cast of
        // createBuilder's result throws ClassCastException if it is not an AdLoaderBuilder.
        val sdkService = AdsSdkManager.sdk.adsService
        val baseLoaderCreator = dk()
        val loaderCreator = AdLoaderCreator(
            sdkService,
            context,
            adUnitId,
            baseLoaderCreator
        )

        val builder = loaderCreator.createBuilder(context, false) as AdLoaderBuilder

        // Each builder step has its own try, so a RemoteException in one step is logged and the
        // remaining setup still runs.
        try {
            // Among these options, position is the only caller-supplied value; options carries the
            // enabled config built above.
            builder.setNativeAdOptions(
                zzbee(
                    4,
                    false,
                    -1,
                    false,
                    position,
                    zzfl(options),
                    false,
                    2,
                    0,
                    false
                )
            )
        } catch (e: RemoteException) {
            AdLogger.e("Failed to specify native ad options", e)
        }

        // Receives the shared state array, this provider, the requested count and
        // interactionCallback, and is then wrapped as the builder's ad listener.
        val dummyCallback = RetryLoadCallback(state, this, number, interactionCallback)

        try {
            builder.setAdListener(AdListenerWrapper(dummyCallback))
        } catch (e: RemoteException) {
             AdLogger.e("Failed to set AdListener.", e)
        }

        try {
            // Loaded ads are delivered to displayCallback through this listener rather than
            // through RetryLoadCallback.
            builder.setOnNativeAdLoadedListener(gh(1, ListenerAdapter(13, displayCallback)))
        } catch (e: RemoteException) {
             AdLogger.e("Failed to add google native ad listener", e)
        }

        // If build throws a RemoteException, a loader around a FallbackNativeAd is used instead,
        // so adLoader is always assigned and the request below still runs.
        val loadedAdLoader = try {
            AdLoader(context, builder.build())
        } catch (e: RemoteException) {
            AdLogger.w("Failed to build AdLoader.", e)
            val fallbackAd = FallbackNativeAd()
            AdLoader(context, NativeAdWrapper(fallbackAd))
        }

        adLoader = loadedAdLoader

        // Ads are requested for a registered test device.
        val requestBuilder = AdRequestBuilder()
        requestBuilder.testDeviceIds.add("TEST_DEVICE_ID_PLACEHOLDER")
        val adRequest = AdRequest(requestBuilder)
        // The local reference keeps the loader and its context paired even if adLoader is
        // reassigned by another call.
        val currentLoader = adLoader!!
        try {
            // A single loadAds call asks for number ads at once, and a RemoteException is only
            // logged here.
            currentLoader.delegate.loadAds(CompatUtils.toRequestParcel(currentLoader.context, adRequest), number)
        } catch (e: RemoteException) {
            AdLogger.w("Failed to load ads.", e)
        }
    }

    override fun bindView(job: Job, group: ViewGroup?): Boolean {
        // Returns false, with no views touched, unless group is a NativeAdView and the job's
        // result is NativeAdContent.
        if (group !is NativeAdView) return false

        val adContent = job.getResult()

        if (adContent !is NativeAdContent) return false
        val castedAdContent = adContent as NativeAdContent

        val adView = group as NativeAdView

        // Replacing the container's children with a fresh MediaView that fills it means repeated
        // binds never stack media views.
        val mediaViewLayout = adView.findViewById<FrameLayout>(R.id.ads_media_view_layout)
        if (mediaViewLayout != null) {
            val newMediaView = MediaView(adView.getContext())
            newMediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            mediaViewLayout.removeAllViews()
            mediaViewLayout.addView(newMediaView, ViewGroup.LayoutParams(-1, -1)) // ViewGroup.LayoutParams.MATCH_PARENT is -1
            adView.setMediaView(newMediaView)
        }

        // A layout without one of these ids yields null, and the matching block below is skipped;
        // no star rating view is set here, so the rating block only acts if one was set on adView
        // earlier.
        val headlineView = adView.findViewById<TextView>(R.id.ads_headline_text_view)
        val bodyView = adView.findViewById<TextView>(R.id.ads_body_text_view)
        val callToActionView = adView.findViewById<View>(R.id.ads_call_to_action_button)
        val advertiserView = adView.findViewById<TextView>(R.id.ads_advertiser_text_view)
        val iconView = adView.findViewById<ImageView>(R.id.ads_app_icon_image_view)

        adView.setHeadlineView(headlineView)
        adView.setBodyView(bodyView)
        adView.setCallToActionView(callToActionView)
        adView.setIconView(iconView)
        adView.setAdvertiserView(advertiserView)
         // Each block shows and fills its view when the asset is present and hides it otherwise;
         // headline, body, icon and rating collapse with GONE, while call-to-action and advertiser
         // keep their space with INVISIBLE.
         val headlineViewCheck = adView.getHeadlineView()
        if (headlineViewCheck != null) {
             if (castedAdContent.getHeadline() != null) {
                headlineViewCheck.setVisibility(View.VISIBLE)
                (headlineViewCheck as TextView).setText(castedAdContent.getHeadline())
            } else {
                headlineViewCheck.setVisibility(View.GONE)
            }
        }

        val mediaViewCheck = adView.getMediaView()
        if (mediaViewCheck != null) {
             if (castedAdContent.getMediaContent() != null) {
                if (mediaViewLayout != null) mediaViewLayout.setVisibility(View.VISIBLE)
                mediaViewCheck.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                mediaViewCheck.setMediaContent(castedAdContent.getMediaContent()!!)
            } else {
                // Missing media keeps the container's space with INVISIBLE rather than collapsing
                // it.
                if (mediaViewLayout != null) mediaViewLayout.setVisibility(View.INVISIBLE)
            }
        }

        val bodyViewCheck = adView.getBodyView()
        if (bodyViewCheck != null) {
             if (castedAdContent.getBody() != null) {
                bodyViewCheck.setVisibility(View.VISIBLE)
                (bodyViewCheck as TextView).setText(castedAdContent.getBody())
            } else {
                bodyViewCheck.setVisibility(View.GONE)
            }
        }

        val actionCheck = adView.getCallToActionView()
        if (actionCheck != null) {
             if (castedAdContent.getCallToAction() != null) {
                actionCheck.setVisibility(View.VISIBLE)
                (actionCheck as TextView).setText(castedAdContent.getCallToAction())
            } else {
                actionCheck.setVisibility(View.INVISIBLE)
            }
        }

        val iconCheck = adView.getIconView()
        if (iconCheck != null) {
             // The cast throws ClassCastException unless the content is also a dm; if either the
             // icon or its drawable is null, the icon view is hidden.
             val icon = (castedAdContent as dm).c
             val drawable: Drawable? = icon?.b
             if (icon != null && drawable != null) {
                iconCheck.setVisibility(View.VISIBLE)
                (iconCheck as ImageView).setImageDrawable(drawable)
            } else {
                iconCheck.setVisibility(View.GONE)
            }
        }

        val ratingCheck = adView.getStarRatingView()
        if (ratingCheck != null) {
             if (castedAdContent.getStarRating() != null) {
                ratingCheck.setVisibility(View.VISIBLE)
                (ratingCheck as RatingBar).setRating(castedAdContent.getStarRating()!!.toFloat())
            } else {
                ratingCheck.setVisibility(View.GONE)
            }
        }

        val advertiserCheck = adView.getAdvertiserView()
        if (advertiserCheck != null) {
             if (castedAdContent.getAdvertiser() != null) {
                advertiserCheck.setVisibility(View.VISIBLE)
                (advertiserCheck as TextView).setText(castedAdContent.getAdvertiser())
            } else {
                advertiserCheck.setVisibility(View.INVISIBLE)
            }
        }

        // Called only after every asset view has been assigned and filled.
        adView.setNativeAd(castedAdContent)
        return true
    }

    /**
     * Returns the application's key for source and type, or an empty string when the application
     * context is not an AdControlApplication; for example, getDefaultKey passes source 4628 and
     * type 6320.
     */
    fun getAdsKey(context: Context, source: Int, type: Int): String {
        val application = context.applicationContext
        if (application is Application) {
            if (application is AdControlApplication) {
                return application.getAdsKey(source, type)
            }
        }
        return ""
    }
}
