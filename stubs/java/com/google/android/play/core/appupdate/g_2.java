// Stand-in for an internal class of Play Core's app-update library (the module holding the context), as
// MultiRoleHolder's provider role reads the context from it (x.x).
package com.google.android.play.core.appupdate;

import android.content.Context;

public class g_2 {
    public final Holder x;

    public g_2(Context context) {
        this.x = new Holder(context);
    }

    public static final class Holder {
        public final Context x;

        public Holder(Context context) {
            this.x = context;
        }
    }
}
