/*
 * One handler class serves four kinds of ad callers, picking its behaviour from the type fixed at
 * construction. Types 0 to 2 hold an ad holder or loader and an optional listener. Any other type
 * holds an InterstitialEventListener that is cast to vm. The close (v), show failure (w) and shown
 * (x) callbacks each switch on type. They cast target and data to the classes that branch expects,
 * then clear stored ad state and notify the listener. The default branch forwards the event over
 * the remote listener's y field instead.
 */
package ads.loader2;

import android.os.RemoteException;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.ads.lk;
import com.google.android.gms.internal.ads.vm;
import com.google.android.gms.internal.consent_sdk.u_2;

import ads.callbacks.InterstitialEventListener;

import ads.promotion.PromotionAdLoader;

import app.model.MediaItemLists;

import adcallback.FullScreenListener;

import aderror.ErrorInfo;

import adlog.AdLogger;

public final class AdEventHandler extends u_2 {
    /**
     * Chooses the branch in each callback: 0, 1 and 2 name specific holders, and every other value
     * falls to the default branch.
     */
    public final int type;
    /**
     * Roles swap by type: for type 0 target is the AdHolder and data the listener, for types 1 and
     * 2 data is the loader and target the listener.
     */
    public final Object target;
    public final Object data;
    /**
     * Fixes type 3, so every callback takes the default branch; the adapter kept in target is
     * never read by any of them.
     */
    public AdEventHandler(AbstractAdViewAdapter abstractAdViewAdapter, InterstitialEventListener eventListener) {
        this.type = 3;
        this.target = abstractAdViewAdapter;
        this.data = eventListener;
    }

    /**
     * On close, types 0 to 2 drop the stored ad reference before notifying any listener, so the
     * holder no longer reports an ad once listeners hear of the close.
     */
    @Override
    public final void v() {
        int i = this.type;
        Object obj = this.data;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                AdHolder holder = (AdHolder) obj2;
                // Both fields reset together so the holder reads as having no ad and not showing.
                holder.ad = null;
                holder.showing = false;
                adevents.AdShowListener showListener = (adevents.AdShowErrorListener) obj;
                if (showListener != null) {
                    showListener.onDismissed();
                }
                return;
            case 1:
                ((PromotionAdLoader) obj).loader = null;
                adevents.AdShowListener promotionListener = (adevents.AdShowListener) obj2;
                if (promotionListener != null) {
                    promotionListener.onDismissed();
                    return;
                }
                return;
            case 2:
                ((fullscreen.FullScreenAdLoader) obj).loadedAd = null;
                // Paired with MobileAds.b(false) in x, which runs when the full screen ad opens.
                MobileAds.b(true);
                FullScreenListener fullScreenListener = (FullScreenListener) obj2;
                if (fullScreenListener != null) {
                    fullScreenListener.onClosed();
                    return;
                }
                return;
            default:
                // Checks for the main thread, logs, then calls n on the listener's y field; a
                // RemoteException is only logged, so the close still completes for the caller.
                InterstitialEventListener adListener = (InterstitialEventListener) obj;
                vm adView = (vm) adListener;
                adView.getClass();
                MediaItemLists.checkMainThread("#008 Must be called on the main UI thread.");
                AdLogger.debug("Adapter called onAdClosed.");
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    ((lk) adView.y).n();
                } catch (RemoteException e) {
                    AdLogger.warn("#007 Could not call remote method.", e);
                }
                return;
        }
    }

    /**
     * Only type 0 reacts to a show failure: it resets the holder the same way as a close and
     * passes the error's text to the listener; other types ignore it.
     */
    @Override
    public final void w(ErrorInfo adError) {
        switch (this.type) {
            case 0:
                AdHolder holder = (AdHolder) this.target;
                holder.ad = null;
                holder.showing = false;
                adevents.AdShowErrorListener errorListener = (adevents.AdShowErrorListener) this.data;
                if (errorListener != null) {
                    errorListener.onShowFailed(adError.toString());
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Shown events leave stored ads untouched; type 2 calls MobileAds.b(false) first, and the
     * default branch forwards to m on the remote listener.
     */
    @Override
    public final void x() {
        int i = this.type;
        Object obj = this.data;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                adevents.AdShowListener showListener = (adevents.AdShowErrorListener) obj;
                if (showListener != null) {
                    showListener.onShown();
                    return;
                }
                return;
            case 1:
                adevents.AdShowListener promotionListener = (adevents.AdShowListener) obj2;
                if (promotionListener != null) {
                    promotionListener.onShown();
                    return;
                }
                return;
            case 2:
                MobileAds.b(false);
                FullScreenListener fullScreenListener = (FullScreenListener) obj2;
                if (fullScreenListener != null) {
                    fullScreenListener.onOpened();
                    return;
                }
                return;
            default:
                InterstitialEventListener adListener = (InterstitialEventListener) obj;
                vm adView = (vm) adListener;
                adView.getClass();
                MediaItemLists.checkMainThread("#008 Must be called on the main UI thread.");
                AdLogger.debug("Adapter called onAdOpened.");
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    ((lk) adView.y).m();
                } catch (RemoteException e) {
                    AdLogger.warn("#007 Could not call remote method.", e);
                }
                return;
        }
    }

    /**
     * Arguments come as target, type, data; each type must get the classes its branches cast to,
     * or the first callback throws ClassCastException.
     */
    public AdEventHandler(Object obj, int i, Object obj2) {
        this.type = i;
        this.target = obj;
        this.data = obj2;
    }
}
