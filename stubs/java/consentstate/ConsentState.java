// Stand-in for the UMP consent SDK's ConsentDebugSettings, as MultiRoleHolder.buildConsentRequest reads it.
package consentstate;

import consentcontext.ConsentContext;

/** Built debug settings: whether testing is on and the debug geography (0 off, 1 EEA, 2 not EEA). */
public final class ConsentState {
    public final boolean enabled;
    public final int geography;

    public ConsentState(boolean enabled, ConsentContext builder) {
        this.enabled = enabled;
        this.geography = builder.geography;
    }
}
