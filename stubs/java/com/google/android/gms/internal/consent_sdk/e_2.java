// Stand-in for the UMP consent SDK's store of consent values, as MultiRoleHolder.buildConsentRequest reads it. Nothing
// is stored here.
package com.google.android.gms.internal.consent_sdk;

import java.util.Collections;
import java.util.Map;

public class e_2 {
    /** The stored consent values: none. */
    public Map<String, String> a() {
        return Collections.emptyMap();
    }
}
