package layout;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/** Window helpers shared by the app's screens. */
public final class LayoutParser {
    private LayoutParser() {
    }

    /**
     * Colours the status and navigation bars for a dark or light screen. A colour of 0 takes the
     * screen's own background colour; translucent bars are drawn over by the content. The last
     * argument is the default-argument mask of the compiled Kotlin call and changes nothing here.
     */
    public static void applySystemBars(Activity activity, boolean dark, int statusBarColor, boolean translucentStatus,
                                       boolean translucentNavigation, int navigationBarColor, int defaultsMask) {
        Window window = activity.getWindow();
        int background = backgroundColor(activity, dark);
        window.setStatusBarColor(translucentStatus ? Color.TRANSPARENT : (statusBarColor != 0 ? statusBarColor : background));
        window.setNavigationBarColor(translucentNavigation ? Color.TRANSPARENT : (navigationBarColor != 0 ? navigationBarColor : background));
        if (translucentStatus || translucentNavigation) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
        }
        View decor = window.getDecorView();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, decor);
        // Dark icons on a light screen, light icons on a dark one.
        controller.setAppearanceLightStatusBars(!dark);
        controller.setAppearanceLightNavigationBars(!dark);
    }

    /** The same as applySystemBars, under the name some screens use. */
    public static void setupSystemBars(Activity activity, boolean dark, int statusBarColor, boolean translucentStatus,
                                       boolean translucentNavigation, int navigationBarColor, int defaultsMask) {
        applySystemBars(activity, dark, statusBarColor, translucentStatus, translucentNavigation, navigationBarColor, defaultsMask);
    }

    private static int backgroundColor(Activity activity, boolean dark) {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        try {
            return a.getColor(0, dark ? Color.BLACK : Color.WHITE);
        } finally {
            a.recycle();
        }
    }
}
