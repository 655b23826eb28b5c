/*
 * Binder interface for app-wide mobile ads settings: volume and mute state, version strings,
 * listeners, request configuration and debug tools. MobileAdsSettingsStub decodes each incoming
 * transaction and calls one of these methods, so an implementation supplies only the behavior.
 */
package ads.client;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzff;
import com.google.android.gms.internal.ads.gk;
import com.google.android.gms.internal.ads.pi;

import java.util.List;

import wrapper.RemoteObject;

public interface MobileAdsSettings extends IInterface {
   void initialize();

   void setAppMuted(boolean muted);

   void setAppVolume(float volume);

   void setPluginVersion(String version);

   /**
    * The only method here that declares a checked exception.
    */
   void setDebugModeEnabled(boolean enabled) throws RemoteException;

   void setMediationVersion(String version);

   float getAppVolume();

   boolean isAppMuted();

   String getVersionString();

   void setUserAgentSuffix(String suffix);

   void setAdEventListener(gk listener);

   void setInitializationCallback(pi callback);

   List getAdapterStatuses();

   void setRequestConfiguration(zzff configuration);

   void openDebugMenu(RemoteObject wrapper, String value);

   void openMobileAdsDebug();

   void setAdTrackingData(RemoteObject wrapper, String value);

   void setAdInspectorClosedListener(AdInspectorClosedListener listener);
}
