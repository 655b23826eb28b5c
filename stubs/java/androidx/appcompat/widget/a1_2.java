// Stand-in for an AppCompat interface that R8 named a1_2 and MultiDelegate implements; none of its members is known or
// called.
package androidx.appcompat.widget;

public interface a1_2 {
}
