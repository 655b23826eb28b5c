package androidx.viewpager2.adapter;

import androidx.recyclerview.widget.h1_2;

// Reports every kind of data set change as a general change.
public abstract class b_2 extends h1_2 {

  /**
   * Every range change, insert or move reaches a(), and positions and payloads are dropped.
   */
  @Override
  public final void e(int positionStart, int itemCount) {
    a();
  }

  @Override
  public final void b(int positionStart, Object payload, int itemCount) {
    a();
  }

  @Override
  public final void c(int positionStart, int itemCount) {
    a();
  }

  @Override
  public final void d(int fromPosition, int toPosition) {
    a();
  }
}
