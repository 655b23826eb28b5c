/*
 * Collects the Context, ActivityManager and display metrics used for memory sizing, with a
 * multiplier that is 4 below API 26 and 1 from API 26 on.
 */
package image.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.s_2;

public final class MemorySizeCalculator {
    public static final int SIZE_MULTIPLIER = Build.VERSION.SDK_INT < 26 ? 4 : 1;
    public float multiplier = SIZE_MULTIPLIER;
    public final Context context;
    public final ActivityManager activityManager;
    public final s_2 displayMetrics;

    public MemorySizeCalculator(Context context) {
        this.context = context;
        activityManager = (ActivityManager) context.getSystemService("activity");
        displayMetrics = new s_2(14, context.getResources().getDisplayMetrics());
        // Only from API 26 does a low-RAM device drop the multiplier to 0; below 26 it stays 4.
        if (Build.VERSION.SDK_INT >= 26 && activityManager.isLowRamDevice()) {
            multiplier = 0.0F;
        }
    }
}
