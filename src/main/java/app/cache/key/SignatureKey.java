/*
 * Cache key built from a name, a long timestamp and an int version; all three feed the digest,
 * equality and hash.
 */
package app.cache.key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import app.cache.Key;

public final class SignatureKey implements Key {
    public final String name;
    public final long timestamp;
    public final int version;

    public SignatureKey(long timestamp, String name, int version) {
        // A null name becomes an empty string, so equals, hashCode and updateDigest can call
        // methods on it.
        if (name == null) {
            name = "";
        }
        this.name = name;
        this.timestamp = timestamp;
        this.version = version;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        // Twelve big-endian bytes, eight for the timestamp then four for the version, followed by
        // the name's bytes.
        messageDigest.update(ByteBuffer.allocate(12).putLong(this.timestamp).putInt(this.version).array());
        messageDigest.update(this.name.getBytes(CHARSET));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SignatureKey.class != obj.getClass()) {
            return false;
        }
        SignatureKey signatureKey = (SignatureKey) obj;
        if (this.timestamp != signatureKey.timestamp || this.version != signatureKey.version || !this.name.equals(signatureKey.name)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.name.hashCode() * 31;
        long timestamp = this.timestamp;
        // Folds the long into an int: for timestamp 2^32, ts ^ (ts >>> 32) is 2^32+1, which casts
        // to 1, so with version 3 the result is (nameHash*31 + 1)*31 + 3.
        return ((hashCode + ((int) (timestamp ^ (timestamp >>> 32)))) * 31) + this.version;
    }
}
