/*
 * Receiving side of the app-event listener binder. A transaction with code 1 is unpacked into two
 * strings, which are passed to t2 on this object cast to q9_2, and then a success reply is
 * written. The cast means every concrete subclass must also be a q9_2.
 */
package ads.client;

import android.os.Parcel;

import com.google.android.gms.internal.ads.g9_2;
import com.google.android.gms.internal.ads.h9_2;
import com.google.android.gms.internal.ads.q9_2;

public abstract class AppEventListenerStub extends g9_2 implements AppEventListener {
    public static final int ZERO = 0;

    public AppEventListenerStub() {
        // The calling side must use this same descriptor to reach this stub.
        super("com.google.android.gms.ads.internal.client.IAppEventListener");
    }

    // Only transaction code 1 is handled; it carries two strings.
    @Override
    public final boolean O3(int i, Parcel parcel, Parcel parcel2) {
        if (i != 1) {
            return false;
        }
        // The strings are read in the order the caller wrote them, so swapping these reads swaps
        // the arguments of t2.
        String readString = parcel.readString();
        String readString2 = parcel.readString();
        h9_2.b(parcel);
        ((q9_2) this).t2(readString, readString2);
        // Writing the no-exception marker lets the caller read the reply as a success.
        parcel2.writeNoException();
        return true;
    }
}
