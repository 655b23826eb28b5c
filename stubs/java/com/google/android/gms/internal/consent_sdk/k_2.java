// Stand-in for an internal class of the UMP consent SDK (R8 named it k_2) that MultiDelegate's provider builds over a
// c_2.
package com.google.android.gms.internal.consent_sdk;

public class k_2 {
    public final c_2 source;

    public k_2(c_2 source) {
        this.source = source;
    }
}
