/*
 * Receives the interstitial load result and updates the shared InterstitialAdRule holder. On
 * success the holder is released and marked not loading, then given the load time and the ad.
 * After that the optional listener is told the ad is ready. On failure the error text goes to
 * errorHandler.
 */
package ads.loader2;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Date;

import checks.ParamChecks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AdLoadCallback extends InterstitialAdLoadCallback {

    public final InterstitialAdRule holder;
    public final Context context;
    public final e9.AdLoadCallback listener;

    /**
     * Called without a null check on every failure, so it must not be null.
     */
    public final Function1<String, Unit> errorHandler;

    public AdLoadCallback(InterstitialAdRule holder, Context context, e9.AdLoadCallback listener, Function1<String, Unit> errorHandler) {
        super();
        this.holder = holder;
        this.context = context;
        this.listener = listener;
        this.errorHandler = errorHandler;
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        InterstitialAdRule holder = this.holder;
        // The holder releases its earlier attempt before the ad is stored and loading is cleared.
        holder.release(this.context);
        holder.isLoading = false;
        // Load time is stored in epoch milliseconds, taken at the moment the ad arrives.
        holder.setLoadTime(new Date().getTime());
        holder.setInterstitialAd(interstitialAd);
        e9.AdLoadCallback listener = this.listener;
        // listener is optional; when null the holder is still updated, only the ready notification
        // is skipped.
        if (listener != null) {
            listener.onAdReady(Unit.INSTANCE);
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        String message = error.toString();
        ParamChecks.checkExpressionNotNull("error.toString()", message);
        this.errorHandler.invoke(message);
    }
}
