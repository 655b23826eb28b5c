// Stand-in for the UMP consent SDK's internal error (a code and a message), as MultiRoleHolder.buildConsentRequest
// throws it.
package com.google.android.gms.internal.consent_sdk;

public class r0_2 extends Exception {
    public final int code;

    public r0_2(int code, String message) {
        super(message);
        this.code = code;
    }
}
