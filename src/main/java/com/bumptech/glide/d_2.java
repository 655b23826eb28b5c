package com.bumptech.glide;

import android.app.Application;
import android.content.Context;

/** App helpers kept beside Glide's names. */
public final class d_2 {
    private d_2() {
    }

    /** The application a context belongs to, or null when it has none. */
    public static Application o(Context context) {
        Context app = context.getApplicationContext();
        return app instanceof Application ? (Application) app : null;
    }
}
