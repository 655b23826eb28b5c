/*
 * Callback object implementing several interfaces at once, where the kind given at construction
 * affects only what h returns. a and b only read the static AdsHelper.P, d normalises sizes, and e
 * returns the registrar's components. h hands out a shared executor held by ExecutorsRegistrar,
 * the yc.l_2 singleton, the result of FirebaseInstallationsRegistrar.a, or an id.b_2 built from
 * the container.
 */
package app.ads;

import androidx.appcompat.widget.g4_2;

import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.textfield.u_2;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import ga.AdsConfig;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

public final class AdsDispatcher implements hc.b_2, hc.a_2, xb.n_2, com.google.android.material.internal.h_2, u_2,
        id.e_2, xc.e_2, okhttp3.b_2, okhttp3.l_2, xc.d_2 {

    public final int kind;

    public AdsDispatcher(int tag) {
        this.kind = tag;
    }

    @Override
    public void a() {
        AdsConfig config = AdsHelper.P;
    }

    @Override
    public void b(hc.e_2 formError) {
        AdsConfig config = AdsHelper.P;
    }

    @Override
    public xb.d_2 d(xb.d_2 size) {
        int ignored = MaskableFrameLayout.D;
        // Only an xb.a_2 is rewrapped, as an xb.c_2 around its a value; any other size is returned
        // unchanged.
        return (xb.d_2)(!(size instanceof xb.a_2) ? size : new xb.c_2(((xb.a_2) size).a));
    }

    @Override
    public List e(ComponentRegistrar registrar) {
        return registrar.getComponents();
    }

    @Override
    public Object h(g4_2 container) {
        // Kinds 0, 1 and 2 read the a, c and b suppliers of ExecutorsRegistrar; kind 3 returns
        // yc.l_2.INSTANCE; kind 4 delegates to FirebaseInstallationsRegistrar; any other kind
        // builds an id.b_2.
        switch (kind) {
            case 0:
                return (ScheduledExecutorService)ExecutorsRegistrar.a.get();
            case 1:
                return (ScheduledExecutorService)ExecutorsRegistrar.c.get();
            case 2:
                return (ScheduledExecutorService)ExecutorsRegistrar.b.get();
            case 3:
                xc.o_2 lazyExecutor = ExecutorsRegistrar.a;
                return yc.l_2.INSTANCE;
            case 4:
                return FirebaseInstallationsRegistrar.a(container);
            default:
                Set set = container.g(id.a_2.class);
                id.c_2 instance = id.c_2.A;
                // Lazy creation of the shared id.c_2: the second read inside the class lock stops
                // two threads that both saw null from each creating one.
                if (instance == null) {
                    synchronized (id.c_2.class) {
                        instance = id.c_2.A;
                        if (instance == null) {
                            instance = new id.c_2((f.i_2) null);
                            id.c_2.A = instance;
                        }
                    }
                }
                return new id.b_2(set, instance);
        }
    }
}
