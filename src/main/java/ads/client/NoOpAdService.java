package ads.client;

import com.google.android.gms.internal.ads.tf_2;
import com.google.android.gms.internal.ads.yf;
import pa.a_2;
import wrapper.ObjectWrapperHelper;

public final class NoOpAdService extends yf {
    @Override
    public final a_2 I(String str) {
        return null;
    }

    @Override
    public final void P2(ObjectWrapperHelper objectWrapperHelper, int i) {
    }

    @Override
    public final void Q0(a_2 objectWrapper) {
    }

    @Override
    public final void U2(tf_2 value) {
    }

    @Override
    public final void W1(a_2 objectWrapper, String str) {
    }

    /**
     * Z2 alone is synchronized, so even with an empty body it takes this object's monitor.
     */
    @Override
    public final synchronized void Z2(a_2 objectWrapper) {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void c2(a_2 objectWrapper) {
    }

    @Override
    public final void q1(a_2 objectWrapper) {
    }
}
