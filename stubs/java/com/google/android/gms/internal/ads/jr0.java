// Stand-in for a Mobile Ads SDK internal interface (R8 named it jr0) that MultiDelegate implements; none of its
// members is known or called.
package com.google.android.gms.internal.ads;

public interface jr0 {
}
