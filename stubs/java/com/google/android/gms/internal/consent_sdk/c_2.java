// Stand-in for an internal holder of the UMP consent SDK (R8 named it c_2) as MultiDelegate's provider reads it: the
// component it wraps (a).
package com.google.android.gms.internal.consent_sdk;

public class c_2 {
    public Object a;
}
