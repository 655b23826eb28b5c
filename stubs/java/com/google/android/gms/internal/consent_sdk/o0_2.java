// Stand-in for internal provider and callback types of the UMP consent SDK (R8 named the provider o0_2) as
// MultiDelegate implements them.
package com.google.android.gms.internal.consent_sdk;

public interface o0_2 {
    Object b_3();

    void g(j_2 consentInfo);
}
