/*
 * Ad service implementation that serves nothing. a returns an empty string, b returns a new empty
 * Bundle, k and c return null, r returns false, and every setter ignores its argument. Both load
 * methods, y1 and o2, log that a current Google Play services install is required, then post a j_2
 * task wrapping the callback to hq.b.
 */
package ads.client;

import android.os.Bundle;

import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.internal.ads.do_;
import com.google.android.gms.internal.ads.fo;
import com.google.android.gms.internal.ads.hq;
import com.google.android.gms.internal.ads.jo;
import com.google.android.gms.internal.ads.no;
import com.google.android.gms.internal.ads.oo;
import com.google.android.gms.internal.ads.zzbwd;
import pa.a_2;
import util.AdLogger;

public final class LiteAdService extends fo {
    @Override
    public final String a() {
        return "";
    }

    @Override
    public final Bundle b() {
        // A new empty Bundle is built on each call, so callers get a non-null value they can read.
        return new Bundle();
    }

    @Override
    public final do_ k() {
        // Callers must handle null here, because no info object is ever built.
        return null;
    }

    @Override
    public final AdViewInfo c() {
        return null;
    }

    @Override
    public final boolean r() {
        return false;
    }

    @Override
    public final void E3(a_2 objectWrapper, boolean z) {
    }

    @Override
    public final void S(boolean z) {
    }

    @Override
    public final void Y(a_2 objectWrapper) {
    }

    @Override
    public final void b2(AdEventCallback adEventCallback) {
    }

    @Override
    public final void C0(zzbwd value) {
    }

    @Override
    public final void E0(jo value) {
    }

    @Override
    public final void L1(AdListenerInfo adListenerInfo) {
    }

    @Override
    public final void h3(oo value) {
    }

    @Override
    public final void y1(zzl adRequest, no callback) {
        // The request is never read, and the message is logged again on every load attempt.
        AdLogger.log("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        // The callback is not called here but wrapped in a j_2 task and handed to hq.b via post.
        hq.b.post(new androidx.activity.j_2(25, callback));
    }

    @Override
    public final void o2(zzl adRequest, no callback) {
        // o2 behaves exactly like y1: it ignores the request, logs, and posts the callback.
        AdLogger.log("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        hq.b.post(new androidx.activity.j_2(25, callback));
    }
}
