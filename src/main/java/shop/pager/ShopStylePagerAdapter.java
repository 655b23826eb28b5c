/*
 * w0_2 subclass whose m builds an EditMivaRexFragment from the style type and two flags given to
 * the constructor, and whose c always returns 1. Its a override pads the inherited list f up to
 * the given position before storing into it.
 */
package shop.pager;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.q0_2;
import androidx.fragment.app.w0_2;
import androidx.fragment.app.x_2;

import app.mivarex.EditMivaRexFragment;

public final class ShopStylePagerAdapter extends w0_2 {

    public String shopStyleType = "default";
    public boolean immersiveStatusBar = false;
    public boolean followSystem = false;

    /**
     * The three settings are read each time m runs, so changing the public fields later affects
     * only fragments built afterwards.
     */
    public ShopStylePagerAdapter(
        q0_2 fragmentManager,
        String shopStyleType,
        boolean immersiveStatusBar,
        boolean followSystem
    ) {
        super(fragmentManager, 0);
        this.shopStyleType = shopStyleType;
        this.immersiveStatusBar = immersiveStatusBar;
        this.followSystem = followSystem;
    }

    @Override
    public final void a(
        int position,
        Object object
    ) {
        x_2 fragment = (x_2) object;
        androidx.fragment.app.a_2 transaction = this.e;
        final q0_2 fragmentManager = this.c;
        // A transaction is begun only when none is held in e, so consecutive a calls reuse the
        // same one.
        if (transaction == null) {
            this.e = fragmentManager.beginTransaction();
        }
        // Padding with nulls keeps set(position) in range; for example, position 3 on an empty
        // list adds four nulls.
        while (this.f.size() <= position) {
            this.f.add(null);
        }
        f.set(position, fragment.o0() ? fragmentManager.e0(fragment) : null);
        g.set(position, null);
        e.m(fragment);
        if (fragment.equals(h)) {
            h = null;
        }
    }

    @Override
    public final int c() {
        return 1;
    }

    @Override
    public final x_2 f(
        ViewGroup viewGroup,
        int position
    ) {
        return super.f(
            viewGroup,
            position
        );
    }

    @Override
    public final x_2 m(int position) {
        // position is ignored; every call gives a new fragment whose key_init_select_position is
        // always 1.
        x_2 fragment = new EditMivaRexFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isImmersiveStatusBar", this.immersiveStatusBar);
        bundle.putString("key_shop_style_type", this.shopStyleType);
        bundle.putBoolean("key_is_follow_system", this.followSystem);
        bundle.putInt("key_init_select_position", 1);
        fragment.Q0(bundle);
        return fragment;
    }
}
