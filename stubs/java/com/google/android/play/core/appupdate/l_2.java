// Stand-in for an internal class of Play Core's app-update library (the update service), as MultiRoleHolder's provider
// role passes it on and PickerDialogClickListener's update kind reads it. No Play service is bound here: its client (a)
// stays null, so an update request is never sent and c() answers "API not available".
package com.google.android.play.core.appupdate;

import android.util.Log;

import updateservice.ServiceClient;

public class l_2 {
    public static final Logger e = new Logger();

    public ServiceClient a;

    public static void c() {
        Log.i("AppUpdateService", "onError(-9): the Play Store app-update service is not available");
    }

    public static final class Logger {
        public void e(String format, Object... args) {
            Log.i("AppUpdateService", String.format(format, args));
        }
    }
}
