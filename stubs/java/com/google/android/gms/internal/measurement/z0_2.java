// Stand-in for an internal class of the Firebase Analytics (measurement) SDK, as ActivityTracker calls it.
// Only the members ActivityTracker uses; nothing is measured or sent.
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.os.Bundle;

/** A queued created / save-state event. */
public class z0_2 implements Runnable {
    public final Object tracker;
    public final Activity activity;
    public final Bundle bundle;
    public final g0_2 result;

    public z0_2(Object tracker, Bundle bundle, Activity activity) {
        this.tracker = tracker;
        this.activity = activity;
        this.bundle = bundle;
        this.result = null;
    }

    public z0_2(Object tracker, Activity activity, g0_2 result) {
        this.tracker = tracker;
        this.activity = activity;
        this.bundle = null;
        this.result = result;
    }

    @Override
    public void run() {
    }
}
