/*
 * Loads Google Mobile Ads native ads and renders them into a caller's ViewGroup, as a rule-based
 * banner loader whose preload and cache hooks are disabled. loadAd checks whether the application
 * has ads turned off, then records the group in the shared groups collection and hands off to
 * startLoad. requestNativeAd builds an AdLoader with muted video, wires a failure listener and a
 * loaded listener that receives this renderer, and issues the request. populateNativeAdView picks
 * a layout from the type exposed through AdLabelProvider, binds each asset the ad carries, and
 * installs the result in the group. destroyAd reverses this through the shared groups and jobs
 * state.
 */
package ads.loader

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.RemoteException
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.task.Job
import com.fenvaro.promotion.ads.rule.RuleNativeBannerLoader
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import adcontrol.AdControlApplication
import e9.AdDisplayCallback
import net.fenvaro.android.xmlparser.application.AbstractApplication
import photo.gallery.editor.R

/**
 * Subclasses must also implement AdLabelProvider, because requestNativeAd and populateNativeAdView
 * cast this to it to read type; a subclass without it throws ClassCastException there.
 */
abstract class NativeAdRenderer : RuleNativeBannerLoader() {

    /**
     * Final and empty, so preparing an ad through this hook does nothing for any subclass.
     */
    final override fun prepareAd(context: Context, source: Int, scenario: String, type: Int, callback: AdDisplayCallback) {}

    /**
     * Final and always false: this renderer reports that no cached ad was shown for the job.
     */
    final override fun showCachedAd(job: Job, group: ViewGroup): Boolean = false

    /**
     * The ads-off check runs only when the application context is an AdControlApplication whose
     * isAdsEnabled() is false. It then reports onFailure(null) and returns before the group is
     * recorded or any load starts. Any other application class skips the check and loads.
     */
    final override fun loadAd(context: Context, viewGroup: ViewGroup, scenario: String, source: Int, type: Int, callback: AdDisplayCallback) {
        if (context.applicationContext is Application) {
            val application = context.applicationContext as Application
            if (application is AdControlApplication && !(application as AbstractApplication).isAdsEnabled()) {
                callback.onFailure(null)
                return
            }
        }
        // Recorded before loading so destroyAd can later recognise this group and drop it.
        groups.add(viewGroup)
        startLoad(
            1,
            type,
            source,
            context,
            viewGroup,
            callback,
            scenario
        )
    }

    /**
     * Returns the application's key for this source and type, or an empty string when the
     * application is not an AdControlApplication. Unlike loadAd, it does not consult isAdsEnabled,
     * so a key comes back even when ads are off.
     */
    fun getAdsKey(context: Context, source: Int, type: Int): String =
        if (context.applicationContext is Application) {
            val application = context.applicationContext as Application
            if (application is AdControlApplication) {
                (application as AbstractApplication).getAdsKey(source, type)
            } else ""
        } else ""

    /**
     * The layout is removed from groups whether or not it has a job. Only when jobs holds an entry
     * for it does the job run execute(), the layout lose its child views, and the entry get
     * removed; a layout without a job keeps its views.
     */
    final override fun destroyAd(layout: FrameLayout) {
        if (groups.contains(layout)) {
            groups.remove(layout)
        }
        jobs[layout]?.let {
            it.execute()
            layout.removeAllViews()
            jobs.remove(layout)
        }
    }

    /**
     * Each call builds a new AdLoader for adUnitId and starts one asynchronous request; no loader
     * is kept. Each builder step has its own try, so a RemoteException in one step is logged and
     * the later steps still run.
     */
    final override fun requestNativeAd(context: Context, group: ViewGroup, adUnitId: String, source: Int, scenario: String, type: Int, closeIconRes: Int, adDisplayCallback: AdDisplayCallback?, adInteractionCallback: ((String, Int) -> Unit)?) {
        val options = VideoOptions.Builder().setStartMuted(true).build()
        val builder = AdLoader.Builder(context, adUnitId)
        // The full-screen type 3 asks for media aspect ratio value 1, and every other type asks
        // for 2.
        val mediaOrientation: Int = if ((this as AdLabelProvider).type == 3) 1 else 2
        try {
            // The AdChoices placement comes from this method's type parameter, which is distinct
            // from the AdLabelProvider type read just above.
            builder.withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setAdChoicesPlacement(type)
                    .setVideoOptions(options)
                    .setMediaAspectRatio(mediaOrientation)
                    .build()
            )
        } catch (e: RemoteException) {
            Log.w(TAG, "Failed to specify native ad options", e)
        }
        // The failure listener carries the display callback, the interaction callback and source.
        val builderListener = AdFailureCallback(adDisplayCallback, adInteractionCallback, source)
        try {
            builder.withAdListener(builderListener)
        } catch (e: RemoteException) {
            Log.w(TAG, "Failed to set AdListener.", e)
        }

        // The loaded listener is given the target group, this renderer, the close icon resource
        // and the display callback.
        val adListener = NativeAdLoadedListener(group, this, closeIconRes, adDisplayCallback)
        try {
            builder.forNativeAd(adListener)
        } catch (e: RemoteException) {
            Log.w(TAG, "Failed to add google native ad listener", e)
        }
        // Built with a default AdRequest, so repeated calls start independent requests.
        val adLoader = builder.build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Builds a new NativeAdView for nativeAd, fills it, and places it in viewGroup according to
     * adDisplayCallback; adSize is passed to onAdShown unchanged.
     */
    fun populateNativeAdView(
        viewGroup: ViewGroup,
        nativeAd: NativeAd,
        adSize: Job,
        closeIconRes: Int,
        adDisplayCallback: AdDisplayCallback?
    ) {
        // The ratio stays 0 if reading it throws, is set to 1 when the ad has no media content,
        // and otherwise takes the media's reported aspect ratio. Only type 3 uses it, to choose a
        // layout.
        var mediaContentAspectRatio = 0f
        val nativeVideoController = nativeAd.mediaContent
        if (nativeVideoController != null) {
            try {
                mediaContentAspectRatio = nativeVideoController.aspectRatio
            } catch (e: RemoteException) {
                Log.e(TAG, "", e)
            }
        } else {
            mediaContentAspectRatio = 1.0f
        }

        val context = viewGroup.context
        val adView = NativeAdView(context)

        adView.setBackgroundColor(ContextCompat.getColor(context, R.color.promotion_native_ads_bg_color))

        val type = (this as AdLabelProvider).type
        // Type 3 fills the parent in both directions (-1 is MATCH_PARENT). Other types match the
        // parent's width and wrap their height (-2 is WRAP_CONTENT).
        val layoutParams = if (type == 3){
            ViewGroup.LayoutParams(-1, -1)
        } else ViewGroup.LayoutParams(-1, -2)
        adView.layoutParams = layoutParams

        val inflater = LayoutInflater.from(context)

        // Types 0 to 5 have their own layouts. Type 6, and any other value, falls to the small
        // layout.
        val layout = when (type) {
            0 -> R.layout.promotion_ads_layout_native_content_banner_type
            1 -> R.layout.promotion_ads_layout_native_content_details_type
            2 -> R.layout.promotion_ads_layout_native_content_exit_type
            // A ratio below 1 that is not 0 picks fullscreen type_2. For example, 0.5625 gives
            // type_2, while 1.78 gives type_1, as do exactly 1 (no media) and 0 (the read threw).
            3 -> if (!(mediaContentAspectRatio >= 1f) && mediaContentAspectRatio != 0f) R.layout.promotion_ads_layout_native_content_fullscreen_type_2 else R.layout.promotion_ads_layout_native_content_fullscreen_type_1
            4 -> R.layout.promotion_ads_layout_native_content_medium_type_1
            5 -> R.layout.promotion_ads_layout_native_content_medium_type_2
            else -> R.layout.promotion_ads_layout_native_content_small_type
        }

        // Inflated against adView so it gets adView's layout params, then added explicitly instead
        // of being attached during inflation.
        adView.addView(inflater.inflate(layout, adView, false))

        //关闭按钮
        val closeImageView = adView.findViewById<ImageView>(R.id.ads_close_image_view)
        // A closeIconRes of 0 hides the close view. A non-zero value shows it with that image and
        // a ClickDispatcher(0, adDisplayCallback) click handler. The ?. calls let layouts without
        // this view skip it.
        if (closeIconRes != 0) {
            closeImageView?.visibility = View.VISIBLE
            closeImageView?.setImageResource(closeIconRes)
            closeImageView?.setOnClickListener(ClickDispatcher(0, adDisplayCallback))
        } else {
            closeImageView?.visibility = View.GONE
        }

        // These assets aren't guaranteed to be in every native ad, so it's important to
        // check before trying to display them.
        val icon = nativeAd.icon

        // Only type 6 takes the first branch. When media is missing it hides the media frame with
        // GONE and re-anchors the ad label and headline through ConstraintLayout params. The
        // general branch just makes the frame INVISIBLE, so it keeps its space.
        when(type) {
            6 -> {
                // Any children of the frame are replaced by a fresh MediaView that fills it.
                // Registering it with setMediaView is what makes adView.mediaView non-null below.
                val mediaView = adView.findViewById<FrameLayout>(R.id.ads_media_view_layout)
                if (mediaView != null) {
                    val mediaViewN = MediaView(adView.context)
                    mediaView.removeAllViews()
                    mediaView.addView(mediaViewN, ViewGroup.LayoutParams(-1, -1))
                    adView.setMediaView(mediaViewN)
                }
                val headlineView: TextView? = adView.findViewById(R.id.ads_headline_text_view)
                val bodyView: TextView? = adView.findViewById(R.id.ads_body_text_view)
                val callToActionView: View? = adView.findViewById(R.id.ads_call_to_action_button)
                val advertiserView: TextView? = adView.findViewById(R.id.ads_advertiser_text_view)
                val iconView: ImageView? = adView.findViewById(R.id.ads_app_icon_image_view)

                // Declared non-null, so the small layout has to contain ads_text_view; a null
                // lookup throws here.
                val adTextView: TextView = adView.findViewById(R.id.ads_text_view)

                // The assets are bound through the views registered on the NativeAdView, so an id
                // missing from the layout leaves its property null and its block below is skipped.
                adView.headlineView = headlineView
                adView.bodyView = bodyView
                adView.callToActionView = callToActionView
                adView.iconView = iconView
                adView.advertiserView = advertiserView

                if (adView.headlineView != null) {
                    if (nativeAd.headline == null) {
                        adView.headlineView?.visibility = View.GONE
                    } else {
                        adView.headlineView?.visibility = View.VISIBLE
                        (adView.headlineView as TextView).text = nativeAd.headline
                    }
                }

                // Non-null only when the media frame was found above, since setMediaView is the
                // only place this fresh view gets a media view.
                if (adView.mediaView != null) {
                    if (nativeAd.mediaContent == null) {
                        mediaView?.visibility = View.GONE
                        // With no media, the label is pinned to the headline's top, starts after
                        // the now-gone media frame, and has zero margins. The headline then starts
                        // after the label. -1 is ConstraintLayout's UNSET, which clears the end
                        // constraint.
                        if (adTextView.layoutParams is ConstraintLayout.LayoutParams) {
                            val layoutParams = adTextView.layoutParams as ConstraintLayout.LayoutParams
                            layoutParams.topToTop = R.id.ads_headline_text_view
                            layoutParams.startToEnd = R.id.ads_media_view_layout
                            layoutParams.endToEnd = -1

                            layoutParams.setMargins(0, 0, 0, 0)

                            adTextView.layoutParams = layoutParams
                        }
                        if (adView.headlineView?.layoutParams is ConstraintLayout.LayoutParams) {
                            val layoutParams = adView.headlineView?.layoutParams as ConstraintLayout.LayoutParams

                            layoutParams.startToEnd = R.id.ads_text_view

                            adView.headlineView?.layoutParams = layoutParams
                        }
                    } else {
                        // This branch runs only because mediaContent was non-null just above,
                        // which is what the !! below relies on.
                        mediaView?.visibility = View.VISIBLE

                        (adView.mediaView as MediaView).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        (adView.mediaView as MediaView).mediaContent = nativeAd.mediaContent!!

                        // With media, the label moves inside the media frame's top-end corner,
                        // inset by the tag margin on every side, and the headline starts after the
                        // frame.
                        if (adTextView.layoutParams is ConstraintLayout.LayoutParams) {
                            val layoutParams = adTextView.layoutParams as ConstraintLayout.LayoutParams
                            layoutParams.topToTop = R.id.ads_media_view_layout
                            layoutParams.startToEnd = -1
                            layoutParams.endToEnd = R.id.ads_media_view_layout

                            val margin = adTextView.resources.getDimensionPixelOffset(R.dimen.promotion_native_ads_tag_margin)
                            layoutParams.setMargins(margin, margin, margin, margin)

                            adTextView.layoutParams = layoutParams
                        }
                        if (adView.headlineView?.layoutParams is ConstraintLayout.LayoutParams) {
                            val layoutParams = adView.headlineView?.layoutParams as ConstraintLayout.LayoutParams
                            layoutParams.startToEnd = R.id.ads_media_view_layout

                            adView.headlineView?.layoutParams = layoutParams
                        }
                    }
                }

                if (adView.bodyView != null) {
                    if (nativeAd.body == null) {
                        adView.bodyView?.visibility = View.GONE
                    } else {
                        adView.bodyView?.visibility = View.VISIBLE
                        (adView.bodyView as TextView).text = nativeAd.body
                    }
                }

                // A missing call to action or advertiser uses INVISIBLE, which keeps their space,
                // while missing headline, body, icon and rating use GONE.
                if (adView.callToActionView != null) {
                    if (nativeAd.callToAction == null) {
                        adView.callToActionView?.visibility = View.INVISIBLE
                    } else {
                        adView.callToActionView?.visibility = View.VISIBLE
                        (adView.callToActionView as TextView).text = nativeAd.callToAction
                    }
                }

                // The icon is shown only when the ad has an icon and that icon has a drawable;
                // either missing hides the view.
                if (adView.iconView != null) {
                    val icondrawable: Drawable? = icon?.drawable
                    if (icon == null || icondrawable == null) {
                        adView.iconView?.visibility = View.GONE
                    } else {
                        adView.iconView?.visibility = View.VISIBLE
                        (adView.iconView as ImageView).setImageDrawable(icondrawable)
                    }
                }

                if (adView.starRatingView != null) {
                    if (nativeAd.starRating == null) {
                        adView.starRatingView?.visibility = View.GONE
                    } else {
                        adView.starRatingView?.visibility = View.VISIBLE
                        (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
                    }
                }

                if (adView.advertiserView != null) {
                    if (nativeAd.advertiser == null) {
                        adView.advertiserView?.visibility = View.INVISIBLE
                    } else {
                        adView.advertiserView?.visibility = View.VISIBLE
                        (adView.advertiserView as TextView).text = nativeAd.advertiser
                    }
                }

                // Called last, after every asset view has been registered and filled.
                adView.setNativeAd(nativeAd)

            }
            else -> {
                val mediaView = adView.findViewById<FrameLayout>(R.id.ads_media_view_layout)
                if (mediaView != null) {
                    val mediaViewN = MediaView(adView.context)
                    mediaView.removeAllViews()
                    mediaView.addView(mediaViewN, ViewGroup.LayoutParams(-1, -1))
                    adView.setMediaView(mediaViewN)
                }
                val headlineView: TextView? = adView.findViewById(R.id.ads_headline_text_view)
                val bodyView: TextView? = adView.findViewById(R.id.ads_body_text_view)
                val callToActionView: View? = adView.findViewById(R.id.ads_call_to_action_button)
                val advertiserView: TextView? = adView.findViewById(R.id.ads_advertiser_text_view)
                val iconView: ImageView? = adView.findViewById(R.id.ads_app_icon_image_view)

                adView.headlineView = headlineView
                adView.bodyView = bodyView
                adView.callToActionView = callToActionView
                adView.iconView = iconView
                adView.advertiserView = advertiserView

                if (adView.headlineView != null) {
                    if (nativeAd.headline == null) {
                        adView.headlineView?.visibility = View.GONE
                    } else {
                        adView.headlineView?.visibility = View.VISIBLE
                        (adView.headlineView as TextView).text = nativeAd.headline
                    }
                }

                // In the general branch, missing media leaves the frame INVISIBLE with its space
                // kept, and no constraints are changed.
                if (adView.mediaView != null) {
                    if (nativeAd.mediaContent == null) {
                        mediaView?.visibility = View.INVISIBLE
                    } else {
                        mediaView?.visibility = View.VISIBLE

                        (adView.mediaView as MediaView).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        (adView.mediaView as MediaView).mediaContent = nativeAd.mediaContent!!
                    }
                }

                if (adView.bodyView != null) {
                    if (nativeAd.body == null) {
                        adView.bodyView?.visibility = View.GONE
                    } else {
                        adView.bodyView?.visibility = View.VISIBLE
                        (adView.bodyView as TextView).text = nativeAd.body
                    }
                }

                if (adView.callToActionView != null) {
                    if (nativeAd.callToAction == null) {
                        adView.callToActionView?.visibility = View.INVISIBLE
                    } else {
                        adView.callToActionView?.visibility = View.VISIBLE
                        (adView.callToActionView as TextView).text = nativeAd.callToAction
                    }
                }

                if (adView.iconView != null) {
                    val icondrawable: Drawable? = icon?.drawable
                    if (icon == null || icondrawable == null) {
                        adView.iconView?.visibility = View.GONE
                    } else {
                        (adView.iconView as ImageView).setImageDrawable(icondrawable)
                        adView.iconView?.visibility = View.VISIBLE
                    }
                }

                if (adView.starRatingView != null) {
                    if (nativeAd.starRating == null) {
                        adView.starRatingView?.visibility = View.GONE
                    } else {
                        adView.starRatingView?.visibility = View.VISIBLE
                        (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
                    }
                }

                if (adView.advertiserView != null) {
                    if (nativeAd.advertiser == null) {
                        adView.advertiserView?.visibility = View.INVISIBLE
                    } else {
                        adView.advertiserView?.visibility = View.VISIBLE
                        (adView.advertiserView as TextView).text = nativeAd.advertiser
                    }
                }

                // As in the type 6 branch, the ad is attached only after all views are bound.
                adView.setNativeAd(nativeAd)
            }
        }

        // With a callback, shouldAddView() decides whether adView replaces viewGroup's children,
        // and onAdShown(adSize) runs either way. Without a callback, adView always replaces them.
        if (adDisplayCallback != null) {
            if (adDisplayCallback.shouldAddView()) {
                viewGroup.removeAllViews()
                viewGroup.addView(adView)
            }
            adDisplayCallback.onAdShown(adSize)
        } else {
            viewGroup.removeAllViews()
            viewGroup.addView(adView)
        }
    }

    companion object {
        /**
         * Log tag for the RemoteException warnings and errors above.
         */
        private const val TAG = "NativeAdRenderer"
    }
}
