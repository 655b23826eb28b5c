/*
 * Client-side Binder proxy for the ad loader interface. Each method writes its arguments into a
 * request parcel and pairs it with the transaction code that AdLoaderStub dispatches: 1 for
 * loadAd, 3 for isLoading and 5 for loadAdWithRequestCount.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.internal.ads.f9_2;
import com.google.android.gms.internal.ads.h9_2;

public final class AdLoaderProxy extends f9_2 implements AdLoader {
   public AdLoaderProxy(IBinder binder) {
      super(binder, "com.google.android.gms.ads.internal.client.IAdLoader", 0);
   }

   @Override
   public final void loadAd(zzl request) {
      Parcel data = U();
      h9_2.c(data, request);
      r2(data, 1);
   }

   @Override
   public final boolean isLoading() {
      Parcel reply = K1(U(), 3);
      ClassLoader classLoader = h9_2.a;
      // The stub writes this flag as 1 or 0, so any nonzero int reads as true.
      boolean loading = reply.readInt() != 0;
      reply.recycle();
      return loading;
   }

   @Override
   public final void loadAdWithRequestCount(zzl request, int count) {
      Parcel data = U();
      h9_2.c(data, request);
      data.writeInt(count);
      r2(data, 5);
   }
}
