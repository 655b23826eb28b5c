/*
 * Cache key wrapping any non-null object: equals and hashCode defer to the object, while the
 * digest takes the bytes of its toString text.
 */
package app.cache.key;

import com.google.android.gms.internal.consent_sdk.Preconditions;

import java.security.MessageDigest;

import app.cache.Key;

public final class ObjectKey implements Key {
    public final Object object;

    public ObjectKey(Object object) {
        // Rejecting null here lets every later method dereference object without a check.
        Preconditions.checkNotNull(object);
        this.object = object;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        // Two objects with equal toString text give the same digest bytes even when equals says
        // they differ.
        messageDigest.update(this.object.toString().getBytes(CHARSET));
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            return this.object.equals(((ObjectKey) obj).object);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public final String toString() {
        return "ObjectKey{object=" + this.object + '}';
    }
}
