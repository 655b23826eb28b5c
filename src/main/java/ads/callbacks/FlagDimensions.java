/*
 * ParamChecks subclass whose constructor takes a flag and two ints but stores none.
 */
package ads.callbacks;

import intrinsics.ParamChecks;

public final class FlagDimensions extends ParamChecks {
    public FlagDimensions(boolean enabled, int primary, int secondary) {
    }
}
