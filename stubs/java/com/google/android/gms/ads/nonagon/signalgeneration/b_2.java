// Stand-in for the Mobile Ads SDK's internal signal generator (R8 named it b_2) as MultiDelegate's signal role calls
// it: no signals are generated (an empty py0).
package com.google.android.gms.ads.nonagon.signalgeneration;

import com.google.android.gms.internal.ads.py0;

public class b_2 {
    /** The context the signals are for. */
    public Object A;

    public Component Q3(Object context, Object request, String format, Object adUnit, Object extras) {
        return new Component();
    }

    /** The signal component: its signals provider (c). */
    public static class Component {
        public final Provider c = new Provider();
    }

    public static class Provider {
        public Object b() {
            return new py0();
        }
    }
}
