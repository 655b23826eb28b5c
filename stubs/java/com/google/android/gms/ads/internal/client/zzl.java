// Stand-in for the Google Mobile Ads SDK's ad request parcel, as CompatUtils builds it. Nothing is sent.
package com.google.android.gms.ads.internal.client;

import android.location.Location;
import android.os.Bundle;

import java.util.List;

public class zzl {
    public zzl(int versionCode, long birthday, Bundle extras, int gender, List<String> keywords, boolean isTestDevice,
            int tagForChildDirectedTreatment, boolean manualImpressionsEnabled, String publisherProvidedId,
            Object searchAdRequest, Location location, String contentUrl, Bundle networkExtras,
            Bundle customTargeting, List<String> categoryExclusions, String requestAgent, String requestPackage,
            boolean isDesignedForFamilies, Object adData, int tagForUnderAgeOfConsent, String maxAdContentRating,
            List<String> neighboringContentUrls, int httpTimeoutMillis, String adString) {
    }
}
