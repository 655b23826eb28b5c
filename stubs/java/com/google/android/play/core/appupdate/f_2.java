// Stand-in for an internal class of Play Core's app-update library (the app-update manager), as MultiRoleHolder's
// provider role builds it.
package com.google.android.play.core.appupdate;

import android.content.Context;

public class f_2 {
    public final l_2 service;
    public final d_2 info;
    public final Context context;

    public f_2(l_2 service, d_2 info, Context context) {
        this.service = service;
        this.info = info;
        this.context = context;
    }
}
