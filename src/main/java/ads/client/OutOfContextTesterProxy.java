/*
 * Calling side of the out-of-context tester binder: G1 packs a string and two wrapped objects into
 * a parcel and sends it as transaction code 1.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.f9_2;
import com.google.android.gms.internal.ads.h9_2;
import pa.a_2;

public final class OutOfContextTesterProxy extends f9_2 implements OutOfContextTester {
    public OutOfContextTesterProxy(IBinder iBinder) {
        // This descriptor must match OutOfContextTesterStub.
        super(iBinder, "com.google.android.gms.ads.internal.client.IOutOfContextTester", 0);
    }

    @Override
    public final void G1(String str, a_2 objectWrapper, a_2 objectWrapper2) {
        Parcel data = U();
        // Write order must mirror the stub's read order: the string first, then the two wrappers.
        data.writeString(str);
        h9_2.e(data, objectWrapper);
        h9_2.e(data, objectWrapper2);
        r2(data, 1);
    }
}
