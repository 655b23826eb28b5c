// Stand-in for Play Core's internal service client (the connection to the Play Store's app-update service and its
// handler), as PickerDialogClickListener's update kind posts through it. Nothing binds one here.
package updateservice;

import android.os.Handler;
import android.os.Looper;

public class ServiceClient {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler getHandler() {
        return handler;
    }
}
