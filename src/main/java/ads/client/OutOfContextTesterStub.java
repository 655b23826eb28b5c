/*
 * Receiving side that matches OutOfContextTesterProxy. A transaction with code 1 is unpacked into
 * a string and two binders, and each binder is converted with ObjectWrapperHelper.asInterface. The
 * values go to G1 on this object cast to ia0, which requires every concrete subclass to be an ia0,
 * and a success reply is written.
 */
package ads.client;

import android.os.Parcel;

import com.google.android.gms.internal.ads.g9_2;
import com.google.android.gms.internal.ads.h9_2;
import com.google.android.gms.internal.ads.ia0;
import pa.a_2;
import wrapper.ObjectWrapperHelper;

public abstract class OutOfContextTesterStub extends g9_2 implements OutOfContextTester {
    public OutOfContextTesterStub() {
        super("com.google.android.gms.ads.internal.client.IOutOfContextTester");
    }

    // Only transaction code 1 is handled; it carries a string and two wrapped binders.
    @Override
    public final boolean O3(int i, Parcel parcel, Parcel parcel2) {
        if (i != 1) {
            return false;
        }
        String readString = parcel.readString();
        // The binders are read in the same order the proxy wrote its two wrapper arguments.
        a_2 objectWrapper = ObjectWrapperHelper.asInterface(parcel.readStrongBinder());
        a_2 objectWrapper2 = ObjectWrapperHelper.asInterface(parcel.readStrongBinder());
        h9_2.b(parcel);
        ((ia0) this).G1(readString, objectWrapper, objectWrapper2);
        parcel2.writeNoException();
        return true;
    }
}
