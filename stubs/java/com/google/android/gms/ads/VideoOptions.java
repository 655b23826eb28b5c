// Stand-in for the Google Mobile Ads SDK: com.google.android.gms.ads.VideoOptions and its Builder. Only the members the app calls.
package com.google.android.gms.ads;

public final class VideoOptions {
    public final boolean startMuted;

    private VideoOptions(Builder builder) {
        startMuted = builder.startMuted;
    }

    public static final class Builder {
        private boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(this);
        }
    }
}
