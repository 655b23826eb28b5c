/*
 * A two-slot value holder whose equality and hash depend on both slots. equals compares each slot
 * with Objects.equals, and hashCode XORs their hashes with null counted as 0, so equal pairs hash
 * alike. The fields are public and reassignable, so changing them changes the hash of a pair
 * already held in a hashed collection.
 */
package app.shape;

import android.graphics.drawable.Drawable;

import java.util.Objects;

public final class TouchPair {
    public Object first;
    public Object second;

    public TouchPair(Object obj, Drawable drawable) {
        this.first = obj;
        this.second = drawable;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof TouchPair) {
            TouchPair pair = (TouchPair) obj;
            return Objects.equals(pair.first, this.first) && Objects.equals(pair.second, this.second);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Object obj = this.first;
        int i = 0;
        int hashCode = obj == null ? 0 : obj.hashCode();
        Object obj2 = this.second;
        if (obj2 != null) {
            i = obj2.hashCode();
        }
        return hashCode ^ i;
    }

    @Override
    public final String toString() {
        return "Pair{" + String.valueOf(this.first) + " " + String.valueOf(this.second) + "}";
    }
}
