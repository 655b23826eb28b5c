// Stand-in for an AppCompat interface that R8 named i2_2 and MultiDelegate implements; none of its members is known or
// called.
package androidx.appcompat.widget;

public interface i2_2 {
}
