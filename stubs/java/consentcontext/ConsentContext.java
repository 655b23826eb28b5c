// Stand-in for the UMP consent SDK's ConsentDebugSettings.Builder, as MultiRoleHolder.buildConsentRequest reads it.
package consentcontext;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Debug settings being built: the context, the test device ids, the forced-testing flag and the debug geography. */
public final class ConsentContext {
    public final Object context;
    public final List<String> testDeviceIds = new ArrayList<>();
    public boolean forceTesting;
    public int geography;

    public ConsentContext(Context context) {
        this.context = context.getApplicationContext();
    }
}
