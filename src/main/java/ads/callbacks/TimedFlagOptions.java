/*
 * ParamChecks subclass whose constructor receives a flag and two ints and discards them.
 */
package ads.callbacks;

import intrinsics.ParamChecks;

public final class TimedFlagOptions extends ParamChecks {
    public TimedFlagOptions(boolean enabled, int primary, int secondary) {
    }
}
