// Stand-in for AndroidX core's private text-direction algorithm interface (TextDirectionHeuristicsCompat), which
// l1_2's first-strong role implements: d gives 0 for right-to-left, 1 for left-to-right, 2 for unknown.
package o0;

public interface j_2 {
    int d(CharSequence text, int count);
}
