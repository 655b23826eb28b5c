// Stand-in for the Google Mobile Ads SDK: com.google.android.gms.ads.MediaContent. Only the members the app calls.
package com.google.android.gms.ads;

public interface MediaContent {
    float getAspectRatio();
}
