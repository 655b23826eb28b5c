// Stand-in for the UMP consent SDK's internal consent information (R8 named it j_2) that MultiDelegate's callback
// keeps; no member of it is read.
package com.google.android.gms.internal.consent_sdk;

public class j_2 {
}
