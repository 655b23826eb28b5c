// Stand-in for the AdMob mediation adapter class of the Google Mobile Ads SDK; CompatUtils reads only its name.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
