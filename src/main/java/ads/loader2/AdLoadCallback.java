package ads.loader2;

import android.content.Context;

import result.Unit;

import com.google.android.gms.internal.ads.ea_2;

import functions.OneArgFunction;

import java.util.Date;

import loaderror.LoadErrorInfo;

import intrinsics.ParamChecks;

/**
 * Stores a loaded ad in its holder and reports load failures as text.
 */
public final class AdLoadCallback extends loadcallback.LoadCallback {

    public final AdHolder holder;
    public final Context context;
    public final adevents.AdLoadListener listener;

    public final OneArgFunction errorHandler;

    public AdLoadCallback(AdHolder holder, Context context, adevents.AdLoadListener listener, OneArgFunction errorHandler) {
        super();
        this.holder = holder;
        this.context = context;
        this.listener = listener;
        this.errorHandler = errorHandler;
    }

    @Override
    public final void onLoaded(Object obj) {
        ea_2 interstitialAd = (ea_2) obj;
        AdHolder holder = this.holder;
        // The holder is prepared before the ad is stored and loading is cleared.
        holder.prepare(this.context);
        holder.loading = false;
        // The load time is recorded in epoch milliseconds.
        holder.loadTime = new Date().getTime();
        holder.ad = interstitialAd;
        adevents.AdLoadListener listener = this.listener;
        if (listener != null) {
            listener.onAdReady(Unit.INSTANCE);
        }
    }

    @Override
    public final void onFailed(LoadErrorInfo error) {
        String message = error.toString();
        ParamChecks.checkExpressionNotNull("error.toString()", message);
        // The error handler receives the error text, not the error object.
        this.errorHandler.invoke(message);
    }
}
