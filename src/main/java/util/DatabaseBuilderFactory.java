package util;

import android.content.Context;
import android.view.View;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * App-wide helpers; the download database is built through databaseBuilder.
 */
public final class DatabaseBuilderFactory {
    private static long lastClickTime;

    private DatabaseBuilderFactory() {
    }

    /** Room's builder for the named database file of the given class. */
    public static <T extends RoomDatabase> RoomDatabase.Builder<T> databaseBuilder(Context context, Class<T> klass, String name) {
        return Room.databaseBuilder(context, klass, name);
    }

    /** Whether the context's layout runs right to left. */
    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** True when this call comes within ms milliseconds of the last one that passed (a double tap). */
    public static boolean isFastClick(long ms) {
        long now = android.os.SystemClock.elapsedRealtime();
        if (now - lastClickTime < ms) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
