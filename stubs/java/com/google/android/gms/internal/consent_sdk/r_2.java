// Stand-in for the UMP consent SDK's debug runtime info types, as MultiRoleHolder.buildConsentRequest lists them.
package com.google.android.gms.internal.consent_sdk;

public enum r_2 {
    GEO_OVERRIDE_EEA,
    GEO_OVERRIDE_NON_EEA,
    PREVIEWING_DEBUG_MESSAGES
}
