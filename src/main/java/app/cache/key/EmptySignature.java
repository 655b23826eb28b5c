/*
 * Cache key whose updateDigest writes nothing, so it adds no bytes to a digest; toString gives a
 * fixed label.
 */
package app.cache.key;

import java.security.MessageDigest;

import app.cache.Key;

public final class EmptySignature implements Key {
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
    }

    @Override
    public final String toString() {
        return "EmptySignature";
    }
}
