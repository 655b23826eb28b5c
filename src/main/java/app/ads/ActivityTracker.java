package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.fenvaro.promotion.ads.rule.RuleInterstitialLoader;
import com.google.android.gms.internal.ads.v9_2;
import com.google.android.gms.internal.measurement.c1_2;
import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.g0_2;
import com.google.android.gms.internal.measurement.t7_2;
import com.google.android.gms.internal.measurement.u7_2;
import com.google.android.gms.internal.measurement.z0_2;

import f9.AdsUnit;
import f9.RuleAdsUnit;

import j9.AdsSource;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;

import checks.ParamChecks;
import xa.ResultCallback;
import xa.c3_2;
import xa.d1_2;
import xa.d3_2;
import xa.e2_2;
import xa.e3_2;
import xa.f2_2;
import xa.m1_2;
import xa.p3_2;
import xa.q2_2;
import xa.s3_2;
import xa.z2_2;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Selects the branch in every callback and fixes the runtime type target must have; each
     * branch casts target without checking it, so a mismatched pair fails with a
     * ClassCastException in the first callback that casts it.
     */
    public final int kind;
    public final Object target;

    public ActivityTracker(int tag, Object target) {
        kind = tag;
        this.target = target;
    }

    /**
     * Shortcut for the ad-helper mode, kind 0.
     */
    public ActivityTracker(AdsHelper helper) {
        kind = 0;
        target = helper;
    }

    /**
     * The kind-0 handlers below do nothing beyond ParamChecks.e; the only real kind-0 work is in
     * onActivityStarted.
     */
    public final void handleCreated(Activity activity, Bundle savedInstanceState) {
        ParamChecks.e("activity", activity);
    }

    public final void handleDestroyed(Activity activity) {
        ParamChecks.e("activity", activity);
    }

    public final void handlePaused(Activity activity) {
        ParamChecks.e("activity", activity);
    }

    public final void handleResumed(Activity activity) {
        ParamChecks.e("activity", activity);
    }

    public final void handleSaveInstanceState(Activity activity, Bundle outState) {
        ParamChecks.e("activity", activity);
        ParamChecks.e("outState", outState);
    }

    public final void handleStarted(Activity activity) {
        ParamChecks.e("activity", activity);
    }

    public final void handleStopped(Activity activity) {
        ParamChecks.e("activity", activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        switch (kind) {
            case 0:
                handleCreated(activity, bundle);
                break;
            case 1:
                // Kind 1 builds a z0_2 from this tracker, the saved state and the activity and
                // hands it to the target's b method; nothing else runs on this thread.
                e1_2 lb = (e1_2) target;
                lb.b(new z0_2(this, bundle, activity));
                break;
            default:
                // Other kinds read a hierarchical Uri from the launching intent and, if one is
                // found, queue a v9_2 task carrying whether the activity is new, the Uri, a source
                // tag and its referrer query parameter.
                z2_2 host = (z2_2) target;
                try {
                    f2_2 app = (f2_2) host.y;
                    m1_2 log = app.G;
                    f2_2.g(log);
                    log.M.b("onActivityCreated");
                    Intent intent = activity.getIntent();
                    // Without an intent there is nothing to inspect; break still runs the finally
                    // block, so the screen tracker is notified.
                    if (intent == null) {
                        break;
                    }
                    ((u7_2) t7_2.y.x.zza()).getClass();
                    xa.e_2 settings = ((f2_2) host.y).E;
                    d1_2 referralFlag = xa.e1_2.y0;

                    Uri data;
                    // When the referralFlag check returns false only the intent data is used;
                    // otherwise a missing or opaque data Uri is replaced by the referral URL from
                    // the extras, provided that string is non-empty.
                    if (!settings.y(null, referralFlag)) {
                        data = intent.getData();
                    } else {
                        data = intent.getData();
                        if (data == null || !data.isHierarchical()) {
                            // Fall back to the referral url passed in the extras.
                            Uri referralUri = null;
                            BaseBundle extras = intent.getExtras();
                            if (extras != null) {
                                String referralUrl = extras.getString("com.android.vending.referral_url");
                                if (!TextUtils.isEmpty(referralUrl)) {
                                    referralUri = Uri.parse(referralUrl);
                                }
                            }
                            data = referralUri;
                        }
                    }
                    // Opaque Uris are rejected here because Uri.getQueryParameter throws
                    // UnsupportedOperationException on a non-hierarchical Uri.
                    if (data == null || !data.isHierarchical()) {
                        break;
                    }
                    f2_2.e(((f2_2) host.y).J);
                    String referrerName = intent.getStringExtra("android.intent.extra.REFERRER_NAME");
                    // Exactly three fixed referrer names map to "gs"; anything else, including a
                    // missing extra, maps to "auto". For example a null referrerName fails all
                    // three equals checks and yields "auto".
                    String source = !"android-app://com.google.android.googlequicksearchbox/https/www.google.com".equals(referrerName) && !"https://www.google.com".equals(referrerName) && !"android-app://com.google.appcrawler".equals(referrerName) ? "auto" : "gs";
                    String referrer = data.getQueryParameter("referrer");
                    boolean isNew;
                    // A null saved state means a first creation rather than a re-creation, so
                    // isNew is true only in that case.
                    if (bundle != null) {
                        isNew = false;
                    } else {
                        isNew = true;
                    }

                    e2_2 worker = ((f2_2) host.y).H;
                    f2_2.g(worker);
                    worker.x(new v9_2(this, isNew, data, source, referrer));
                } catch (RuntimeException e) {
                    f2_2 app = (f2_2) host.y;
                    m1_2 log = app.G;
                    f2_2.g(log);
                    log.E.c("Throwable caught in onActivityCreated", e);
                } finally {
                    // Screen tracking is notified on every path, also after a failure.
                    f2_2 app = (f2_2) host.y;
                    e3_2 ttch = app.M;
                    f2_2.f(ttch);
                    ttch.x(activity, bundle);
                }
                break;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        switch (kind) {
            case 0:
                handleDestroyed(activity);
                break;
            case 1:
                e1_2 lb = (e1_2) target;
                lb.b(new c1_2(this, activity, 4));
                break;
            default:
                z2_2 host = (z2_2) target;
                // F is reset only when it still points at this activity, so destroying a
                // background activity leaves the last resumed one in place; the E entry is removed
                // only when E.z() is true.
                f2_2 app = (f2_2) host.y;
                e3_2 ttch = app.M;
                f2_2.f(ttch);
                synchronized (ttch.K) {
                    if (activity == ttch.F) {
                        ttch.F = null;
                    }
                }
                if (((f2_2) ttch.y).E.z()) {
                    ttch.E.remove(activity);
                }
                break;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        switch (kind) {
            case 0:
                handlePaused(activity);
                break;
            case 1:
                e1_2 lb = (e1_2) target;
                lb.b(new c1_2(this, activity, 2));
                break;
            default:
                z2_2 host = (z2_2) target;
                {
                    f2_2 app = (f2_2) host.y;
                    e3_2 tracker = app.M;
                    f2_2.f(tracker);
                    // Under the K lock J becomes false and G true; onActivityResumed sets J back
                    // to true, and sets G to false only when the resumed activity differs from F.
                    synchronized (tracker.K) {
                        tracker.J = false;
                        tracker.G = true;
                    }
                    f2_2 app2 = (f2_2) tracker.y;
                    app2.L.getClass();
                    // The time is taken here rather than in the queued task, so it records when
                    // the pause happened, not when the worker gets to it.
                    long currentTime = SystemClock.elapsedRealtime();
                    // When E.z() is false B is cleared and an n_2 with mode 1 is posted; otherwise
                    // the paused activity's c3_2 is looked up first and B is copied into C before
                    // being cleared, so its previous value survives in C.
                    if (!((f2_2) tracker.y).E.z()) {
                        tracker.B = null;
                        e2_2 v = ((f2_2) tracker.y).H;
                        f2_2.g(v);
                        v.x(new xa.n_2(tracker, currentTime, 1));
                    } else {
                        c3_2 key = tracker.y(activity);
                        tracker.C = tracker.B;
                        tracker.B = null;
                        e2_2 v2 = ((f2_2) tracker.y).H;
                        f2_2.g(v2);
                        v2.x(new q2_2(tracker, key, currentTime));
                    }
                }
                {
                    f2_2 app = (f2_2) host.y;
                    s3_2 analyx = app.I;
                    f2_2.f(analyx);
                    f2_2 app3 = (f2_2) analyx.y;
                    app3.L.getClass();
                    long local2 = SystemClock.elapsedRealtime();
                    e2_2 v3 = ((f2_2) analyx.y).H;
                    f2_2.g(v3);
                    v3.x(new p3_2(analyx, local2, 1));
                }
                break;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        switch (kind) {
            case 0:
                handleResumed(activity);
                break;
            case 1:
                e1_2 lb = (e1_2) target;
                lb.b(new c1_2(this, activity, 1));
                break;
            default:
                z2_2 host = (z2_2) target;
                {
                    f2_2 app = (f2_2) host.y;
                    s3_2 analyx = app.I;
                    f2_2.f(analyx);
                    f2_2 app2 = (f2_2) analyx.y;
                    app2.L.getClass();
                    long local_ss = SystemClock.elapsedRealtime();
                    e2_2 v4 = ((f2_2) analyx.y).H;
                    f2_2.g(v4);
                    v4.x(new p3_2(analyx, local_ss, 0));
                }
                {
                    f2_2 app = (f2_2) host.y;
                    e3_2 tracker = app.M;
                    f2_2.f(tracker);
                    synchronized (tracker.K) {
                        tracker.J = true;
                        // Only a change of activity resets F and G; resuming the same activity
                        // keeps G as the pause left it. The inner lock on the same K is reentrant
                        // in Java, so it does not block.
                        if (activity != tracker.F) {
                            synchronized (tracker.K) {
                                tracker.F = activity;
                                tracker.G = false;
                            }
                            if (((f2_2) tracker.y).E.z()) {
                                tracker.H = null;
                                e2_2 v5 = ((f2_2) tracker.y).H;
                                f2_2.g(v5);
                                v5.x(new d3_2(tracker, 1));
                            }
                        }
                    }
                    // Mirror of the pause branch: when E.z() is false B takes the value of H;
                    // otherwise z runs with the activity's c3_2 and the ResultCallback from i() is
                    // posted an n_2 with mode 0 and a fresh timestamp.
                    if (!((f2_2) tracker.y).E.z()) {
                        tracker.B = tracker.H;
                        e2_2 v6 = ((f2_2) tracker.y).H;
                        f2_2.g(v6);
                        v6.x(new d3_2(tracker, 0));
                    } else {
                        tracker.z(activity, tracker.y(activity), false);
                        ResultCallback callback = ((f2_2) tracker.y).i();
                        f2_2 ttch2 = (f2_2) callback.y;
                        ttch2.L.getClass();
                        long ss = SystemClock.elapsedRealtime();
                        e2_2 v7 = ((f2_2) callback.y).H;
                        f2_2.g(v7);
                        v7.x(new xa.n_2(callback, ss, 0));
                    }
                }
                break;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        int tag = kind;
        Object context = target;
        switch (tag) {
            case 0:
                handleSaveInstanceState(activity, bundle);
                break;
            case 1:
                e1_2 lb = (e1_2) context;
                // The z0_2 task gets g0, and g0.U(50L) is read right after b returns; only a
                // non-null Bundle from it is merged into the outgoing state, otherwise the state
                // is left as it was.
                g0_2 g0 = new g0_2();
                lb.b(new z0_2(this, activity, g0));
                Bundle b0 = g0.U(50L);
                if (b0 != null) {
                    bundle.putAll(b0);
                }
                break;
            default:
                z2_2 host = (z2_2) context;
                {
                    f2_2 app = (f2_2) host.y;
                    e3_2 tracker = app.M;
                    f2_2.f(tracker);
                    // Stores the activity's c3_2 as its c, a and b values under id, name and
                    // referrer_name in a nested bundle; nothing is written when E.z() is false,
                    // the bundle is null or the activity has no entry in E.
                    if (((f2_2) tracker.y).E.z() && bundle != null) {
                        c3_2 key = (c3_2) tracker.E.get(activity);
                        if (key != null) {
                            Bundle b1 = new Bundle();
                            b1.putLong("id", key.c);
                            b1.putString("name", key.a);
                            b1.putString("referrer_name", key.b);
                            bundle.putBundle("com.google.app_measurement.screen_service", b1);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        switch (kind) {
            case 0:
                ParamChecks.e("activity", activity);
                handleStarted(activity);
                AdsHelper helper = (AdsHelper) target;
                boolean isShowing = false;
                // Looks through every ad source for a rule interstitial that is showing.
                Iterator it = helper.adSources.iterator();

                while (it.hasNext()) {
                    AdsSource source = (AdsSource) it.next();
                    // source.a may return any AdsUnit; only RuleAdsUnit instances are inspected,
                    // the rest count as not showing.
                    AdsUnit unit = source.a(AdsSource.INTERSTITIAL);
                    RuleAdsUnit ruleUnit;
                    if (unit instanceof RuleAdsUnit) {
                        ruleUnit = (RuleAdsUnit) unit;
                    } else {
                        ruleUnit = null;
                    }

                    if (ruleUnit != null) {
                        // A missing entry under 500 in ruleUnit.a also counts as not showing; the
                        // first loader with isShowing set ends the scan.
                        RuleInterstitialLoader rule = (RuleInterstitialLoader) ruleUnit.a.get(500, null);
                        if (rule != null && rule.isShowing) {
                            isShowing = true;
                            break;
                        }
                    }
                }

                // Remember the started activity unless a rule ad is currently flagged.
                if (!isShowing) {
                    Reference ref = helper.activityRef;
                    if (ref != null) {
                        // Clearing the old WeakReference before replacing it means any other
                        // holder of that reference now sees null instead of the previous activity.
                        ref.clear();
                    }

                    helper.activityRef = new WeakReference<>(activity);
                }
                break;
            case 1:
                e1_2 lb = (e1_2) target;
                lb.b(new c1_2(this, activity, 0));
                break;
            // Other kinds ignore starts.
            default:
                break;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        switch (kind) {
            case 0:
                handleStopped(activity);
                break;
            case 1:
                e1_2 lb = (e1_2) target;
                lb.b(new c1_2(this, activity, 3));
                break;
            // Other kinds ignore stops.
            default:
                break;
        }
    }
}
