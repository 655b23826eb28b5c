/*
 * Receiving side of the mobile ads settings Binder interface: O3 maps transaction codes 1 to 18
 * onto the MobileAdsSettings methods a subclass implements. Each handled code reads its arguments
 * from the request parcel in the order the caller wrote them, then calls the method. It then
 * writes a no-exception header and any return value into the reply before returning true.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzff;
import com.google.android.gms.internal.ads.fk;
import com.google.android.gms.internal.ads.g9_2;
import com.google.android.gms.internal.ads.gk;
import com.google.android.gms.internal.ads.h9_2;
import com.google.android.gms.internal.ads.ni;
import com.google.android.gms.internal.ads.pi;

import java.util.List;

import wrapper.RemoteObject;
import wrapper.RemoteObjectStub;

public abstract class MobileAdsSettingsStub extends g9_2 implements MobileAdsSettings {
   public MobileAdsSettingsStub() {
      super("com.google.android.gms.ads.internal.client.IMobileAdsSettingManager");
   }

   /**
    * Must declare RemoteException because setDebugModeEnabled, reached through code 17, declares
    * it and is not caught here.
    */
   @Override // com.google.android.gms.internal.ads.g9_2
   public final boolean O3(int code, Parcel parcel, Parcel reply) throws RemoteException {
      pi initializationCallback;
      AdInspectorClosedListener adInspectorClosedListener;
      switch (code) {
         case 1:
            initialize();
            // writeNoException comes first in every reply, so the caller's exception check reads
            // that header before any result that follows.
            reply.writeNoException();
            return true;
         case 2:
            float volume = parcel.readFloat();
            h9_2.b(parcel);
            setAppVolume(volume);
            reply.writeNoException();
            return true;
         case 3:
            String string = parcel.readString();
            h9_2.b(parcel);
            setPluginVersion(string);
            reply.writeNoException();
            return true;
         case 4:
            ClassLoader classLoader = h9_2.a;
            // Booleans arrive as ints and any nonzero value counts as true; code 8 sends its
            // result back the same way, as 1 or 0.
            boolean muted = parcel.readInt() != 0;
            h9_2.b(parcel);
            setAppMuted(muted);
            reply.writeNoException();
            return true;
         case 5:
            // Code 5 reads the binder before the string, and code 6 reads the string before the
            // binder. Each must keep its sender's write order, or the two fields are misread.
            RemoteObject wrapper = RemoteObjectStub.asInterface(parcel.readStrongBinder());
            String string2 = parcel.readString();
            h9_2.b(parcel);
            openDebugMenu(wrapper, string2);
            reply.writeNoException();
            return true;
         case 6:
            String string3 = parcel.readString();
            RemoteObject wrapper2 = RemoteObjectStub.asInterface(parcel.readStrongBinder());
            h9_2.b(parcel);
            setAdTrackingData(wrapper2, string3);
            reply.writeNoException();
            return true;
         case 7:
            float appVolume = getAppVolume();
            reply.writeNoException();
            reply.writeFloat(appVolume);
            return true;
         case 8:
            boolean appMuted = isAppMuted();
            reply.writeNoException();
            ClassLoader classLoader2 = h9_2.a;
            reply.writeInt(appMuted ? 1 : 0);
            return true;
         case 9:
            String versionString = getVersionString();
            reply.writeNoException();
            reply.writeString(versionString);
            return true;
         case 10:
            String string4 = parcel.readString();
            h9_2.b(parcel);
            setUserAgentSuffix(string4);
            reply.writeNoException();
            return true;
         case 11:
            gk adEventListener = fk.P3(parcel.readStrongBinder());
            h9_2.b(parcel);
            setAdEventListener(adEventListener);
            reply.writeNoException();
            return true;
         case 12:
            IBinder strongBinder = parcel.readStrongBinder();
            // A null binder yields a null callback. Otherwise, a binder living in this process
            // that implements pi is used as is, and any other binder is wrapped in a new ni.
            if (strongBinder == null) {
               initializationCallback = null;
            } else {
               // queryLocalInterface finds a local object only when it was registered under
               // exactly this descriptor string.
               IInterface localInterface = strongBinder.queryLocalInterface("com.google.android.gms.ads.internal.initialization.IInitializationCallback");
               initializationCallback = localInterface instanceof pi ? (pi) localInterface : new ni(strongBinder);
            }
            h9_2.b(parcel);
            setInitializationCallback(initializationCallback);
            reply.writeNoException();
            return true;
         case 13:
            List adapterStatuses = getAdapterStatuses();
            reply.writeNoException();
            // writeTypedList writes the element count and then each element, or -1 when the list
            // is null.
            reply.writeTypedList(adapterStatuses);
            return true;
         case 14:
            zzff configuration = (zzff) h9_2.a(parcel, zzff.CREATOR);
            h9_2.b(parcel);
            setRequestConfiguration(configuration);
            reply.writeNoException();
            return true;
         case 15:
            openMobileAdsDebug();
            reply.writeNoException();
            return true;
         case 16:
            IBinder strongBinder2 = parcel.readStrongBinder();
            // Same pattern as code 12: null stays null, a local AdInspectorClosedListener is used
            // directly, and any other binder is wrapped in an AdInspectorClosedListenerProxy.
            if (strongBinder2 == null) {
               adInspectorClosedListener = null;
            } else {
               IInterface localInterface2 = strongBinder2.queryLocalInterface("com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
               adInspectorClosedListener = localInterface2 instanceof AdInspectorClosedListener ? (AdInspectorClosedListener) localInterface2 : new AdInspectorClosedListenerProxy(strongBinder2);
            }
            h9_2.b(parcel);
            setAdInspectorClosedListener(adInspectorClosedListener);
            reply.writeNoException();
            return true;
         case 17:
            ClassLoader classLoader3 = h9_2.a;
            boolean enabled = parcel.readInt() != 0;
            h9_2.b(parcel);
            setDebugModeEnabled(enabled);
            reply.writeNoException();
            return true;
         case 18:
            String string5 = parcel.readString();
            h9_2.b(parcel);
            setMediationVersion(string5);
            reply.writeNoException();
            return true;
         // Unknown codes return false and leave the reply untouched, reporting the transaction as
         // unhandled.
         default:
            return false;
      }
   }
}
