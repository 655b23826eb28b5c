// Stand-in for an internal class of the Google Mobile Ads SDK (the binder that renders a native ad
// into its views), as app.wallpaper.DeferredTask names it. Only those members; nothing is rendered.
package com.google.android.gms.internal.ads;

import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public class NativeAdViewBinder {
    public final Renderer renderer = new Renderer();
    public final Assets assets = new Assets();

    public ImageView.ScaleType getScaleType() {
        return ImageView.ScaleType.CENTER_INSIDE;
    }

    /** Draws the ad's assets into the container; the stand-in has no ad to draw. */
    public static class Renderer {
        public void render(View container, Map<String, View> assetViews, Map<String, View> clickableViews,
                           Map<String, View> nonClickableViews, boolean customClick, ImageView.ScaleType scaleType, int mediaIndex) {
        }
    }

    /** The views the ad's assets are bound to (none here). */
    public static class Assets {
        public Map<String, View> getAssetViews() {
            return new HashMap<>();
        }

        public Map<String, View> getClickableViews() {
            return new HashMap<>();
        }

        public Map<String, View> getNonClickableViews() {
            return new HashMap<>();
        }
    }
}
