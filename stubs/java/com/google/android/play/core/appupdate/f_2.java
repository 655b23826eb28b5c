// Stand-in for an internal class of Play Core's app-update library (the app-update manager), as MultiRoleHolder's
// provider role builds it and PickerDialogClickListener's update kind reads its service (a) and context (c).
package com.google.android.play.core.appupdate;

import android.content.Context;

public class f_2 implements b_2 {
    public final l_2 a;
    public final d_2 b;
    public final Context c;

    public f_2(l_2 service, d_2 info, Context context) {
        this.a = service;
        this.b = info;
        this.c = context;
    }
}
