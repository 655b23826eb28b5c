// Stand-in for an internal class of the Firebase Analytics (measurement) SDK, as ActivityTracker calls it.
// Only the members ActivityTracker uses; nothing is measured or sent.
package com.google.android.gms.internal.measurement;

/** A flag holder: y.x.zza() gives the flag value. */
public class t7_2 {
    public static final t7_2 y = new t7_2();
    public final Supplier x = new Supplier();

    public static class Supplier {
        public Object zza() {
            return new u7_2();
        }
    }
}
