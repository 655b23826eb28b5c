// Stand-in for the Google Mobile Ads SDK: com.google.android.gms.ads.VideoController. Only the members the app calls.
package com.google.android.gms.ads;

public final class VideoController {
    private boolean muted;

    public void mute(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }
}
