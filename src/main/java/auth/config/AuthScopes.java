/*
 * Exposes a KeyHolder built with 2; the other objects made in the static block are discarded.
 */
package auth.config;

import com.google.android.gms.common.api.Scope;

public abstract class AuthScopes {
    public static final keys.KeyHolder DEFAULT_OPTIONS = new keys.KeyHolder(2);

    static {
        new keys.KeyHolder(3);
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
