// Stand-in for the Mobile Ads SDK's internal ad signals (R8 named it py0) that MultiDelegate's signal role returns;
// it carries no signals.
package com.google.android.gms.internal.ads;

public class py0 {
}
