// Stand-in for an internal class of the Firebase Analytics (measurement) SDK, as ActivityTracker calls it.
// Only the members ActivityTracker uses; nothing is measured or sent.
package com.google.android.gms.internal.ads;

import android.net.Uri;

/** A queued referral report. */
public class v9_2 implements Runnable {
    public v9_2(Object tracker, boolean isNew, Uri data, String source, String referrer) {
    }

    @Override
    public void run() {
    }
}
