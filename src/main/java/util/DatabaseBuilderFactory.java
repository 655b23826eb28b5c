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

    /** Height in pixels of the status bar (0 when the system does not say). */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Draws the status bar in the given colour resource behind an immersive layout. */
    public static void setImmersiveStatusBarColor(android.app.Activity activity, int colorRes) {
        android.view.Window window = activity.getWindow();
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(androidx.core.content.ContextCompat.getColor(activity, colorRes));
    }

    /** Same as setImmersiveStatusBarColor (the shop activities' name). */
    public static void setStatusBarColor(android.app.Activity activity, int colorRes) { setImmersiveStatusBarColor(activity, colorRes); }

    /** Moves a view's content down by top pixels (the status bar an immersive layout draws under). */
    public static void setTopPadding(View view, int top) {
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Same as setTopPadding (the shop activities' name). */
    public static void applyTopInset(View view, int top) { setTopPadding(view, top); }

    /** Whether a network connection is up. */
    public static boolean isNetworkAvailable(Context context) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
}
