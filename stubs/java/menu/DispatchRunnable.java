// Stand-in for an internal class of the Google Mobile Ads SDK, as app.ui.cache.CacheHandler's query-info role (initAds)
// calls it. Only the members it uses; no ad is requested, every load answers "no fill".
package menu;

import android.content.Context;

import com.google.android.gms.internal.ads.vm;
import com.google.android.gms.internal.measurement.k3_2;

import adsapi.AdLoadListenerAdapter;
import adsapi.AdRequestType;

/** A query-info load run on the SDK's background executor. */
public class DispatchRunnable implements Runnable {
    private final Context context;
    private final AdRequestType format;
    private final AdLoadListenerAdapter request;
    private final k3_2 callback;

    public DispatchRunnable(Context context, AdRequestType format, AdLoadListenerAdapter request, k3_2 callback, int kind, int flags) {
        this.context = context;
        this.format = format;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        new vm(context, format, request.request, 0).i(callback);
    }
}
