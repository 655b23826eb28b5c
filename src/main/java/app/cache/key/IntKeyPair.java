/*
 * Cache key that pairs an int with another key; the digest, equality and hash all combine both
 * parts, with the wrapped key's bytes written before the int.
 */
package app.cache.key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import app.cache.Key;
import app.util.HashUtil;

public final class IntKeyPair implements Key {
    public final int intValue;
    public final Key wrappedKey;

    public IntKeyPair(int intValue, Key wrappedKey) {
        this.intValue = intValue;
        this.wrappedKey = wrappedKey;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        this.wrappedKey.updateDigest(messageDigest);
        // The int follows the wrapped key's bytes as four big-endian bytes, e.g. 258 adds 00 00 01
        // 02; swapping the two steps changes the digest.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.intValue).array());
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IntKeyPair)) {
            return false;
        }
        IntKeyPair intKeyPair = (IntKeyPair) obj;
        if (!(this.intValue == intKeyPair.intValue && this.wrappedKey.equals(intKeyPair.wrappedKey))) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return HashUtil.hash(this.intValue, this.wrappedKey);
    }
}
