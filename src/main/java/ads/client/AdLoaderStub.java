/*
 * Receiving side of the ad loader Binder interface. O3 turns transaction codes 1 to 5 into calls
 * on the AdLoader methods a subclass supplies, reading arguments in the order AdLoaderProxy writes
 * them. It writes a no-exception header before any result.
 */
package ads.client;

import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.internal.ads.g9_2;
import com.google.android.gms.internal.ads.h9_2;

public abstract class AdLoaderStub extends g9_2 implements AdLoader {
   public AdLoaderStub() {
      super("com.google.android.gms.ads.internal.client.IAdLoader");
   }

   @Override // com.google.android.gms.internal.ads.g9_2
   public final boolean O3(int code, Parcel parcel, Parcel reply) {
      if (code == 1) {
         zzl request = (zzl) h9_2.a(parcel, zzl.CREATOR);
         h9_2.b(parcel);
         loadAd(request);
         reply.writeNoException();
      } else if (code == 2) {
         String adUnitId = getAdUnitId();
         reply.writeNoException();
         reply.writeString(adUnitId);
      } else if (code == 3) {
         boolean loading = isLoading();
         reply.writeNoException();
         ClassLoader classLoader = h9_2.a;
         reply.writeInt(loading ? 1 : 0);
      } else if (code == 4) {
         String mediationAdapterName = getMediationAdapterName();
         reply.writeNoException();
         reply.writeString(mediationAdapterName);
      } else {
         if (code != 5) {
            // Codes outside 1 to 5 return false and leave the reply untouched, reporting the
            // transaction as unhandled.
            return false;
         }
         zzl request2 = (zzl) h9_2.a(parcel, zzl.CREATOR);
         // The count follows the request in the parcel, the same order in which
         // AdLoaderProxy.loadAdWithRequestCount writes them.
         int count = parcel.readInt();
         h9_2.b(parcel);
         loadAdWithRequestCount(request2, count);
         reply.writeNoException();
      }
      return true;
   }
}
