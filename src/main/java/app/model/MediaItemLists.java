package app.model;

import android.os.Looper;
import android.text.TextUtils;

/**
 * Argument and thread checks the services and ad glue use before they act.
 */
public final class MediaItemLists {
    private MediaItemLists() {
    }

    /** Returns str; throws when it is null or empty. */
    public static String requireNonEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return str;
    }

    /** Returns str; throws when it is null or empty. */
    public static String checkNotEmpty(String str) {
        return requireNonEmpty(str);
    }

    /** Throws with message when not called on the main thread. */
    public static void checkMainThread(String message) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
