// Stand-in for an internal interface of the Google Mobile Ads SDK that l1_2 and app/model/ObjectHelper list among
// their supertypes (an event handed to each listener); only the member ObjectHelper overrides.
package com.google.android.gms.internal.ads;

public interface zi1 {
    void zza_3(Object listener);
}
