/*
 * Pairs a MessageDigest with one ResultHolder created per instance; getResult returns that same
 * holder on every call.
 */
package image.cache;

import java.security.MessageDigest;

import app.source.ResultHolder;
import app.source.ResultProvider;

public final class DigestKey implements ResultProvider {
    public final ResultHolder hasher = new ResultHolder();
    public final MessageDigest digest;

    public DigestKey(MessageDigest messageDigest) {
        this.digest = messageDigest;
    }

    @Override
    public final ResultHolder getResult() {
        return this.hasher;
    }
}
