/*
 * Keeps the fragments of a pager adapter in step with the pager's current page. The current item's
 * fragment is capped at RESUMED and every other added fragment at STARTED, all in one transaction.
 * The check runs only when the pager is idle and the adapter has items and fragments. The id of
 * the last item made current, e, suppresses repeat passes unless a data change forces one. The
 * pager d must be set before b runs.
 */
package androidx.viewpager2.adapter;

import android.view.ViewParent;

import androidx.fragment.app.q0_2;
import androidx.fragment.app.x_2;
import androidx.lifecycle.p_2;
import androidx.lifecycle.u_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import collection.LongKeyMap;

public final class f_2 {
  public final g_2 f;
  public ViewPager2 d;
  public e_2 b;
  public d_2 a;
  public u_2 c;
  /**
   * Starts at -1, so the first pass goes ahead unless the current item's id is itself -1.
   */
  public long e = -1;

  public f_2(g_2 fragmentAdapter) {
    this.f = fragmentAdapter;
  }


  public static ViewPager2 a(RecyclerView recyclerView) {
    ViewParent parent = recyclerView.getParent();
    if (parent instanceof ViewPager2) {
      return (ViewPager2) parent;
    }
    // The RecyclerView must sit directly inside a ViewPager2; any other parent, or none, throws.
    throw new IllegalStateException("Expected ViewPager2 instance. Got: " + parent);

  }

  /**
   * With dataSetChanged true, the pass runs even when the current item id equals e.
   */
  public final void b(boolean dataSetChanged) {
    g_2 adapter = f;
    if (adapter.C.Q()) return;

    // Only update while the pager is idle (scroll state 0).
    if (d.getScrollState() != 0) return;

    LongKeyMap fragments = adapter.D;
    if (fragments.size() == 0 || adapter.f() == 0) return;

    int currentItem = d.getCurrentItem();
    // Skips a stale index, for example current item 5 when the adapter holds 5 items.
    if (currentItem >= adapter.f()) return;

    long currentItemId = adapter.g(currentItem);
    if (currentItemId == e && !dataSetChanged) return;

    x_2 currentFragment = (x_2) fragments.get(currentItemId, null);
    // The current item needs an added fragment for which o0() holds; otherwise nothing changes and
    // e is kept.
    if (currentFragment == null || !currentFragment.o0()) return;

    x_2 visibleFragment = null;
    // e is set before the transaction is built, so a later call with the same id and no data
    // change returns early.
    e = currentItemId;

    q0_2 fm = adapter.C;
    androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();

    ArrayList allowMaxLifecycle = new ArrayList();

    // Fragments for which o0() is false are left alone; each other fragment gets R0(true) only if
    // it belongs to the current item.
    for (int ix = 0; ix < fragments.size(); ix++) {
      long itemId = fragments.keyAt(ix);
      x_2 fragment = (x_2) fragments.valueAt(ix);
      if (!fragment.o0()) continue;

      if (itemId != e) {
        // Set the non-visible Fragment with STARTED
        ft.n(fragment, p_2.STARTED);
        ArrayList callbacks = new ArrayList();
        Iterator iterator = adapter.H.x.iterator();
        if (iterator.hasNext()) {
          androidx.activity.i_2.v(iterator.next());
          throw null;
        }
        allowMaxLifecycle.add(callbacks);
      } else {
        // This is the visible Fragment
        visibleFragment = fragment;
      }
      fragment.R0(itemId == e);
    }

    // The visible fragment is capped at RESUMED after the loop, so its operation follows every
    // STARTED one.
    if (visibleFragment != null) {
      ft.n(visibleFragment, p_2.RESUMED);
      ArrayList callbacks = new ArrayList();
      Iterator iterator = adapter.H.x.iterator();
      if (iterator.hasNext()) {
        androidx.activity.i_2.v(iterator.next());
        throw null;
      }
      allowMaxLifecycle.add(callbacks);
    }
    // The transaction is committed only when it holds operations, and the gathered lists are then
    // handled in reverse, visible fragment's first.
    if (!ft.a.isEmpty()) {
      ft.k();
      Collections.reverse(allowMaxLifecycle);
      for (List callbacks : (ArrayList<List>) allowMaxLifecycle) {
        c_2.b(callbacks);
      }
    }
  }
}
