// Stand-in for the UMP consent SDK's display-cutout rect (top a, left b, right c, bottom d), as
// MultiRoleHolder.buildConsentRequest fills it.
package com.google.android.gms.internal.consent_sdk;

public class s_2 {
    public int a;
    public int b;
    public int c;
    public int d;
}
