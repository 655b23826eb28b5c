package androidx.viewpager2.adapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.q0_2;
import androidx.fragment.app.x_2;

import com.google.android.gms.internal.measurement.l3_2;

/**
 * Runs a_2.l only once, for the fragment held in l, and then places that fragment's view into
 * container m.
 */
public final class a_2 extends l3_2 {
  public final g_2 n;
  public final x_2 l;
  public final FrameLayout m;

  public a_2(g_2 fragmentAdapter, x_2 fragment,
      FrameLayout container) {
    this.n = fragmentAdapter;
    this.l = fragment;
    this.m = container;
  }

  // Once the watched fragment's view exists, stop listening and attach the view to its container.
  @Override
  public void l(q0_2 fm, x_2 f,
      View v) {
    if (f == this.l) {
      // Unregisters before attaching, so later view events for this fragment are ignored.
      fm.o0(this);
      this.n.v(v, this.m);
    }
  }
}
