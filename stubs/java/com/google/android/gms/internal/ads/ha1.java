// Stand-in for an internal type of the Google Mobile Ads SDK's bundled protobuf (UTF-8 decoding), as l1_2 uses it.
package com.google.android.gms.internal.ads;

/** The partial state a UTF-8 check hands back when the input ends inside a character. */
public final class ha1 {
    private ha1() {
    }

    public static int e(int first, int second) {
        return (first > -12 || second > -65) ? -1 : first ^ (second << 8);
    }

    public static int a(byte[] bytes, int index, int limit) {
        int first = bytes[index - 1];
        switch (limit - index) {
            case 0:
                return first > -12 ? -1 : first;
            case 1:
                return e(first, bytes[index]);
            case 2:
                int second = bytes[index];
                int third = bytes[index + 1];
                return (first > -12 || second > -65 || third > -65) ? -1 : first ^ (second << 8) ^ (third << 16);
            default:
                throw new AssertionError();
        }
    }
}
