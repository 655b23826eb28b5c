// Stand-in for an internal class of the Firebase Analytics (measurement) SDK, as ActivityTracker calls it.
// Only the members ActivityTracker uses; nothing is measured or sent.
package xa;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;
import java.util.WeakHashMap;

/** The screen tracker. */
public class e3_2 {
    public final Object K = new Object();
    public Activity F;
    public boolean G;
    public boolean J;
    public c3_2 B;
    public c3_2 C;
    public c3_2 H;
    public final Map<Activity, c3_2> E = new WeakHashMap<>();
    public Object y;

    public void x(Activity activity, Bundle bundle) {
    }

    public c3_2 y(Activity activity) {
        c3_2 screen = E.get(activity);
        if (screen == null) {
            screen = new c3_2();
            E.put(activity, screen);
        }
        return screen;
    }

    public void z(Activity activity, c3_2 screen, boolean force) {
    }
}
