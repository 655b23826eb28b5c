// Stand-in for Tink's subtle.Bytes under the name MultiRoleHolder's block-MAC role (kind 20) uses; it calls Tink's.
package bytes;

public final class Bytes {
    private Bytes() {
    }

    /** x[offsetX..offsetX+len) xor y[offsetY..offsetY+len). */
    public static byte[] xorRange(byte[] x, int offsetX, byte[] y, int offsetY, int len) {
        return com.google.crypto.tink.subtle.Bytes.xor(x, offsetX, y, offsetY, len);
    }

    /** x xor y, both of the same length. */
    public static byte[] xor(byte[] x, byte[] y) {
        return com.google.crypto.tink.subtle.Bytes.xor(x, y);
    }
}
