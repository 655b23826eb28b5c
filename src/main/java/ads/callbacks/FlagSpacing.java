/*
 * ParamChecks subclass taking a flag and two ints in its constructor, storing nothing.
 */
package ads.callbacks;

import intrinsics.ParamChecks;

public final class FlagSpacing extends ParamChecks {
    public FlagSpacing(boolean enabled, int primary, int secondary) {
    }
}
