// Stand-in for an internal interface of the Google Mobile Ads SDK that l1_2 lists among its supertypes; none of its
// members is overridden or called, so it holds none.
package com.google.android.gms.internal.ads;

public interface g81 {
}
