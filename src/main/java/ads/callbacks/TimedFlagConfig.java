/*
 * ParamChecks subclass whose constructor ignores its flag and two int arguments.
 */
package ads.callbacks;

import intrinsics.ParamChecks;

public final class TimedFlagConfig extends ParamChecks {
    public TimedFlagConfig(boolean enabled, int primary, int secondary) {
    }
}
