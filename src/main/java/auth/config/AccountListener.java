/*
 * Callbacks for an account change carrying AccountData, and for sign-out.
 */
package auth.config;

import account.AccountData;

public interface AccountListener extends com.google.android.gms.common.api.c_2 {
    void onAccountChanged(AccountData account);

    void onSignedOut();
}
