// Stand-in for an internal class of the Firebase Analytics (measurement) SDK, as ActivityTracker calls it.
// Only the members ActivityTracker uses; nothing is measured or sent.
package com.google.android.gms.internal.measurement;

import android.app.Activity;

/** A queued lifecycle event (0 started, 1 resumed, 2 paused, 3 stopped, 4 destroyed). */
public class c1_2 implements Runnable {
    public final Object tracker;
    public final Activity activity;
    public final int event;

    public c1_2(Object tracker, Activity activity, int event) {
        this.tracker = tracker;
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
    }
}
