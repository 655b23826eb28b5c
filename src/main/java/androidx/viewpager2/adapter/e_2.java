/*
 * Turns every adapter data change into a forced lifecycle update.
 */
package androidx.viewpager2.adapter;

public final class e_2 extends b_2 {
  public final f_2 a;

  public e_2(f_2 owner) {
    this.a = owner;
  }

  @Override
  public final void a() {
    this.a.b(true);
  }
}
