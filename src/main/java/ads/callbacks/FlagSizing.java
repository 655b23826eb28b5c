/*
 * ParamChecks subclass whose constructor accepts a flag and two ints and keeps none.
 */
package ads.callbacks;

import intrinsics.ParamChecks;

public final class FlagSizing extends ParamChecks {
    public FlagSizing(boolean enabled, int primary, int secondary) {
    }
}
