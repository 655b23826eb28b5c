// Stand-in for an internal class of Play Core's app-update library (a request posted to the update service's handler:
// kind 1 the request itself, kind 2 the wrapper that posts it), as PickerDialogClickListener's update kind builds it.
// Nothing is sent: the service client that would post it is never bound here.
package com.google.android.play.core.appupdate;

import tasks.TaskSource;
import updateservice.ServiceClient;

public class h_2 implements Runnable {
    public h_2(l_2 service, TaskSource source, TaskSource result, String packageName, int kind) {
    }

    public h_2(ServiceClient client, TaskSource source, TaskSource result, h_2 request, int kind) {
    }

    @Override
    public void run() {
    }
}
