/*
 * Receives a loaded native ad for one container and decides whether to show it there or drop it.
 * The decision uses two structures shared through the host renderer: a map from container to
 * holder and a set of pending containers. A shown ad is wrapped in a NativeAdHolder and stored
 * under its container. It is then rendered through the host with the slot index and display
 * callback captured at construction.
 */
package ads.loader;

import android.view.ViewGroup;

import admob.NativeAdHolder;

import app.task.Job;

import com.google.android.gms.ads.nativead.NativeAd;

import e9.AdDisplayCallback;

import java.util.LinkedHashMap;
import java.util.Set;

import checks.ParamChecks;

/**
 * Puts a freshly loaded native ad into its container, replacing the ad that was held there before.
 */
public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final NativeAdRenderer host;
    public final ViewGroup container;
    public final int slotIndex;
    public final AdDisplayCallback callback;

    public NativeAdLoadedListener(
            ViewGroup container,
            NativeAdRenderer host,
            int slotIndex,
            AdDisplayCallback callback
    ) {
        this.container = container;
        this.host = host;
        this.slotIndex = slotIndex;
        this.callback = callback;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        int index = slotIndex;
        AdDisplayCallback displayCallback = callback;
        NativeAdRenderer host = this.host;
        ParamChecks.checkParameter("this$0", host);
        ViewGroup view = container;
        // With no container there is nowhere to show the ad, and the method returns without
        // touching the ad.
        if (view == null) {
            return;
        }
        LinkedHashMap adHolders = host.jobs;
        Set pendingContainers = host.groups;
        if (adHolders.containsKey(view)) {
            Job previous = (Job) adHolders.get(view);
            pendingContainers.remove(view);
            NativeAdHolder newHolder = new NativeAdHolder(nativeAd);
            adHolders.put(view, newHolder);
            // The old job runs only when it held a different ad, so a repeated delivery of the
            // same ad doesn't run it.
            if (previous != null && !ParamChecks.areEqual(previous.getResult(), nativeAd)) {
                previous.execute();
            }
            host.populateNativeAdView(view, nativeAd, newHolder, index, displayCallback);
        } else if (!pendingContainers.contains(view)) {
            nativeAd.destroy();
        } else {
            pendingContainers.remove(view);
            NativeAdHolder newHolder = new NativeAdHolder(nativeAd);
            adHolders.put(view, newHolder);
            host.populateNativeAdView(view, nativeAd, newHolder, index, displayCallback);
        }
    }
}
