// Stand-in for AndroidX Preference (the library is not on the build's class path): x is its context.
package androidx.preference;

import android.content.Context;

public class Preference {
    public Context x;
}
