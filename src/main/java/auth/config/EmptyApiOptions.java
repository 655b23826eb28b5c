/*
 * Options value with no state of its own. equals and hashCode give every instance the same
 * identity, so the shared DEFAULT can stand in for any instance.
 */
package auth.config;

import java.util.Arrays;

import okio.r_2;

public final class EmptyApiOptions implements com.google.android.gms.common.api.b_2 {
    public static final EmptyApiOptions DEFAULT = new EmptyApiOptions();

    // Every option is unset, so all instances compare equal.
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EmptyApiOptions)) {
            return false;
        }
        ((EmptyApiOptions) obj).getClass();
        return r_2.g(null, null) && r_2.g(null, null) && r_2.g(null, null) && r_2.g(null, null) && r_2.g(null, null);
    }

    @Override
    public final int hashCode() {
        // The hash comes from a fixed array, so every instance hashes alike, which keeps it
        // consistent with equals.
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
