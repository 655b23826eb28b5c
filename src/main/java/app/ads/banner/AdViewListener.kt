package app.ads.banner

import adcontrol.AdControlListener
import android.view.ViewGroup
import app.task.Job
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import java.lang.ref.WeakReference

/**
 * Hears a banner's load: a loaded banner is put into its container (if the container is still
 * there), a failed one is reported to the rule loader's error action.
 */
class AdViewListener(
    private val adViewGroup: WeakReference<ViewGroup>,
    private val adView: AdView,
    private val presenter: BannerAdPresenter,
    private val colorBg: Int,
    private val closeAdImage: Int,
    private val paddingCloseAdImage: Int,
    private val adControlListener: AdControlListener?,
    private val listener: ((String) -> Unit)?,
) : AdListener() {
    override fun onAdLoaded() {
        val group = adViewGroup.get() ?: return
        BannerAdPresenter.showAd(
            presenter, group, adView, colorBg, closeAdImage, paddingCloseAdImage,
            BannerHolder(adView), adControlListener
        )
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        listener?.invoke(error.toString())
    }

    /** A loaded banner as the loaders hold ads: the result is the view, executing it destroys it. */
    class BannerHolder(private val adView: AdView) : Job() {
        override fun execute() = adView.destroy()

        override fun getResult(): Any = adView
    }
}
