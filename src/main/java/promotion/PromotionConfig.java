package promotion;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import promotion.data.PromotionApp;

/**
 * The promotion state of one HomeActivity lifetime: the counters kept in the default preferences,
 * the paths of the promotion app list and its cached icons, and the rules of the exit prompt.
 */
public final class PromotionConfig {
    /** The exit ad is shown on at most this many exits; later exits close at once. */
    public static final int EXIT_AD_LIMIT = 3;

    public static SharedPreferences preferences;
    public static boolean initialized;
    public static boolean active;
    public static boolean listLoaded;
    public static int promotionIndex;
    public static int openTimes;
    public static int startDialogTimes;
    public static int playIconIndex;
    public static int exitDialogShowedCount;
    public static String regionPath;
    public static String appListPath;
    public static String iconDir;
    public static String flashImageDir;
    public static List<PromotionApp> appList;
    public static Object cachedData;
    public static List<Object> cachedItems;
    public static Object cachedExtras;

    private PromotionConfig() {
    }

    /** The user turned the exit prompt off ("exit_dialog_disabled" in the default preferences). */
    public static boolean isExitDialogDisabled(Context context) {
        return preferences != null && preferences.getBoolean("exit_dialog_disabled", false);
    }

    /** True once the exit dialog has been shown EXIT_AD_LIMIT times. */
    public static boolean isExitAdLimitReached(Context context) {
        return exitDialogShowedCount >= EXIT_AD_LIMIT;
    }
}
