/*
 * Puts a banner view into a host ViewGroup and works out the banner's size. When a close image is
 * given, the ad is wrapped in a vertical LinearLayout under that icon; otherwise it is added
 * alone, centred where the host's layout type allows. resolveAdView takes the ad unit key from the
 * application and either fills it into the existing AdView or replaces that view with a fresh one
 * sized by adSizeFor. showAd is the static entry point: it reports the size to an optional
 * listener and then calls addAdToGroup only if there is no listener or the listener is enabled.
 */
package app.ads.banner

import android.app.Application
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout


import ads.loader.ClickDispatcher
import com.fenvaro.promotion.ads.rule.RuleBannerLoader
import com.google.android.gms.ads.AdView


import java.lang.ref.WeakReference

import adcontrol.AdControlApplication
import adcontrol.AdControlListener
import app.task.Job
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize

import net.fenvaro.android.xmlparser.application.AbstractApplication

import kotlin.math.max
import kotlin.math.min

/**
 * Concrete subclasses must also implement BannerType, because adSizeFor casts the presenter to it
 * to read the type; without it that cast throws ClassCastException.
 */
abstract class BannerAdPresenter : RuleBannerLoader() {

    /**
     * Only an AdView is acted on: it gets a default ad request and an AdViewListener, which
     * receives the host group only through a WeakReference, plus this presenter and all styling
     * values. Any other view is left untouched.
     */
    final override fun setupAdView(
        adViewGroup: ViewGroup,
        adView: View,
        colorBg: Int,
        closeAdImage: Int,
        paddingCloseAdImage: Int,
        adControlListener: AdControlListener?,
        listener: ((String) -> Unit)?,
    ) {
        when (adView) {
            is AdView -> {
                adView.loadAd(AdRequest.Builder().build())
                val weakAdViewGroup = WeakReference(adViewGroup)
                adView.adListener = AdViewListener(
                    weakAdViewGroup,
                    adView,
                    this,
                    colorBg,
                    closeAdImage,
                    paddingCloseAdImage,
                    adControlListener,
                    listener
                )
            }
        }
    }

    /**
     * Clears the host and replaces its content with the ad, wrapped or not, so calling it again
     * does not stack banners. The background colour is applied in every case.
     */
    fun addAdToGroup(
        adViewGroup: ViewGroup,
        adView: View,
        colorBg: Int,
        closeAdImage: Int,
        paddingCloseAdImage: Int,
        adControlListener: AdControlListener?,
    ) {
        adViewGroup.setBackgroundColor(colorBg)
        // A closeAdImage of 0 means no icon is shown, so the ad goes straight into the host.
        if (closeAdImage != 0) {
            val context = adView.context
            val linearLayout = LinearLayout(context)
            linearLayout.orientation = LinearLayout.VERTICAL
            linearLayout.layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

            val adsIcon = ImageView(context)
            adsIcon.setImageResource(closeAdImage)
            adsIcon.setPadding(
                paddingCloseAdImage,
                paddingCloseAdImage,
                paddingCloseAdImage,
                paddingCloseAdImage
            )
            linearLayout.removeAllViews()
            // The icon is added first, so in the vertical layout it sits above the ad, aligned to
            // the end side.
            linearLayout.addView(
                adsIcon, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Anh̉ dong đế ở goc phai
                    gravity = Gravity.CENTER_VERTICAL or Gravity.END
                })
            // Clicks on the icon go to a ClickDispatcher, which is built even when
            // adControlListener is null.
            adsIcon.setOnClickListener(ClickDispatcher(1, adControlListener))
            val weakLinearLayout = WeakReference(linearLayout)
            // Because linearLayout is still held by a local variable, get() returns it here; the
            // run branch adds the bare ad as a fallback.
            weakLinearLayout.get()?.let { mLinearLayout ->
                (adView.parent as? ViewGroup)?.removeAllViews()
                mLinearLayout.addView(
                    adView, LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER
                    })

                adViewGroup.removeAllViews()
                // When the host is not a FrameLayout, LinearLayout or RelativeLayout, no params
                // are built and addView falls back to the host's default layout params.
                centeredLayoutParams(adViewGroup)?.let {
                    adViewGroup.addView(mLinearLayout, it)
                } ?: adViewGroup.addView(mLinearLayout)


            } ?: run {
                adViewGroup.removeAllViews()
                centeredLayoutParams(adViewGroup)?.let {
                    adViewGroup.addView(adView, it)
                } ?: adViewGroup.addView(adView)
            }
        } else {
            adViewGroup.removeAllViews()
            centeredLayoutParams(adViewGroup)?.let {
                adViewGroup.addView(adView, it)
            } ?: adViewGroup.addView(adView)
        }
    }

    /**
     * Returns wrap-content params matching the host's own type so the child is centred inside it,
     * or null for any other ViewGroup.
     */
    fun centeredLayoutParams(adViewGroup: ViewGroup): ViewGroup.MarginLayoutParams? {
        return when (adViewGroup) {
            is FrameLayout -> {
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                }
            }

            is LinearLayout -> {
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                }
            }

            is RelativeLayout -> {
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // A RelativeLayout child is centred horizontally only; it stays at the top
                    // vertically.
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }
            }

            else -> null
        }
    }

    /**
     * Returns the ad unit key paired with the AdView that should be used. The key is an empty
     * string when the application context is not an AdControlApplication or the lookup returns
     * null.
     */
    fun resolveAdView(context: Context, ad: View, source: Int, type: Int): Pair<String, View> {
        // An AdControlApplication that is not also an AbstractApplication throws here, and so does
        // any ad that is not an AdView.
        return ((context.applicationContext as? Application) as? AdControlApplication)
            ?.let { (it as AbstractApplication).getAdsKey(source, type) }.orEmpty().let { adId ->
                ad as AdView
                // An AdView with no unit id yet is reused as is; an empty key leaves its id unset.
                if (ad.adUnitId.isNullOrEmpty()) {
                    if (adId.isNotEmpty()) {
                        ad.adUnitId = adId
                    }
                    adId to ad
                } else {
                    // An AdView that already has a unit id is destroyed and replaced by a new
                    // muted AdView rather than having its id changed; the caller must use the
                    // returned view, not the one passed in.
                    ad.destroy()
                    val mAdView = AdView(context).apply {
                        adSize = adSizeFor(this@BannerAdPresenter, context)
                        videoController.mute(true)
                    }
                    if (adId.isNotEmpty()) {
                        mAdView.adUnitId = adId
                    }
                    adId to mAdView
                }
            }

    }

    companion object {

        /**
         * Chooses the size from the presenter's BannerType.type: 0 is adaptive, 1 is full width by
         * 100dp, 2 and 3 are full width by 250dp, and anything else is the 300x250 medium
         * rectangle.
         */
        fun adSizeFor(
            bannerAdPresenter: BannerAdPresenter, context: Context,
        ): AdSize {
            return when ((bannerAdPresenter as BannerType).type) {

                0 -> {
                    getPortraitInlineAdaptiveBannerAdSize(context)
                }

                1 -> {
                    // A width of -1 is the SDK's full-width value, so only the height is fixed.
                    AdSize(
                        -1,
                        100
                    )
                }

                2 -> {
                    AdSize(
                        -1,
                        250
                    )
                }

                3 -> {
                    AdSize(
                        -1,
                        250
                    )
                }

                else -> AdSize.MEDIUM_RECTANGLE
            }
        }

        /**
         * Builds an adaptive size from the screen width in dp. For example, 1080px at density
         * 2.625 gives 411dp of width.
         */
        private fun getPortraitInlineAdaptiveBannerAdSize(context: Context): AdSize {
            // The ad width in dp is the full screen width.
            val displayMetrics = context.resources.displayMetrics
            val adWidthPixels = displayMetrics.widthPixels
            val adWidth = (adWidthPixels / displayMetrics.density).toInt()

            // Height is read from the application context's resources, while width was read from
            // the given context.
            val resources = (context.applicationContext ?: context).resources
            val screenMetrics = resources?.displayMetrics
            val screenHeight =
                if (resources != null && screenMetrics != null && resources.configuration != null) {
                    Math.round(screenMetrics.heightPixels / screenMetrics.density)
                } else {
                    -1
                }
            val inlineBannedAdSize: AdSize
            // If the screen height cannot be read, AdSize.INVALID is returned, still marked fluid
            // below.
            if (screenHeight == -1) {
                inlineBannedAdSize = AdSize.INVALID
            } else {
                val maxHeight = min(90, Math.round(screenHeight * 0.15f))
                // Widths above 655 scale from 728x90, above 632 use 81, above 526 scale from
                // 468x60, and above 432 use 68; anything smaller scales from 320x50. For example,
                // 411dp gives round(411/320*50) = 64, and 700dp gives round(700/728*90) = 87.
                val idealHeight = if (adWidth > 655) {
                    Math.round(adWidth / 728f * 90f)
                } else if (adWidth > 632) {
                    81
                } else if (adWidth > 526) {
                    Math.round(adWidth / 468f * 60f)
                } else if (adWidth > 432) {
                    68
                } else {
                    Math.round(adWidth / 320f * 50f)
                }
                // At most 90dp and 15% of the screen height, at least 50dp
                val adHeight = max(min(idealHeight, maxHeight), 50)
                inlineBannedAdSize = AdSize(adWidth, adHeight)
            }
            // isFluid is set on every result, including INVALID.
            inlineBannedAdSize.isFluid = true
            return inlineBannedAdSize
        }

        /**
         * With a null listener the ad is added without one. Otherwise onSize is called with adSize
         * before isEnabled is checked, so the size is reported even when the ad is then not added.
         */
        fun showAd(
            bannerAdPresenter: BannerAdPresenter,
            parent: ViewGroup,
            adView: View,
            backgroundColor: Int,
            closeAdImage: Int,
            paddingCloseAdImage: Int,
            adSize: Job,
            adControlListener: AdControlListener?,
        ) {
            when (adControlListener) {
                null -> {
                    bannerAdPresenter.addAdToGroup(
                        parent,
                        adView,
                        backgroundColor,
                        closeAdImage,
                        paddingCloseAdImage,
                        null
                    )
                }

                else -> {
                    adControlListener.onSize(adSize)
                    if (adControlListener.isEnabled()) {
                        bannerAdPresenter.addAdToGroup(
                            parent,
                            adView,
                            backgroundColor,
                            closeAdImage,
                            paddingCloseAdImage,
                            adControlListener
                        )
                    }
                }
            }
        }
    }
}
