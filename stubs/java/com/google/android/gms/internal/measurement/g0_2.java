// Stand-in for an internal class of the Firebase Analytics (measurement) SDK, as ActivityTracker calls it.
// Only the members ActivityTracker uses; nothing is measured or sent.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/** A bundle answer waited for with a timeout; nobody fills it here. */
public class g0_2 {
    private Bundle bundle;

    public synchronized Bundle U(long timeoutMillis) {
        return bundle;
    }
}
