package common;

import android.content.Context;

import app.prefs.SecurePrefs;

/** SecurePrefs' companion: hands out the one SecurePrefs, creating it on first use. */
public final class ExceptionHandlerKey {

    public final SecurePrefs getInstance(Context context) {
        SecurePrefs prefs = SecurePrefs.instance;
        if (prefs == null) {
            synchronized (this) {
                prefs = SecurePrefs.instance;
                if (prefs == null) {
                    prefs = new SecurePrefs(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                    SecurePrefs.instance = prefs;
                }
            }
        }
        return prefs;
    }
}
