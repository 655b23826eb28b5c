// Stand-in for a Mobile Ads SDK internal provider (R8 named it ux0) as MultiDelegate's signal role implements it.
package com.google.android.gms.internal.ads;

public interface ux0 {
    py0 zza_8();
}
