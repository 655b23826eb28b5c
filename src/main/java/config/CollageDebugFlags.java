package config;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.List;

import gift.UserManager;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

/**
 * Build switches for the asset servers. Both are off in a release build: assets come from the
 * international host, not the mainland or alternate one.
 */
public final class CollageDebugFlags {
    /** Mainland-China asset host for the strings download. */
    public static boolean isChina;
    /** Alternate host for the collage config downloads. */
    public static boolean useAlternateServer;
    /** The flag handed to d0_2.k: false, the local strings table is not reloaded. */
    public static final Boolean DEFAULT_CONFIG = Boolean.FALSE;
    public static final Boolean defaults = Boolean.FALSE;

    /** Set by a pro purchase; the store's billing is not available here, so it stays false. */
    public static boolean proUser;

    /** Folder of the cached gift app icons (PACKAGE.png); null until the gift list sets it up. */
    public static Object iconSource;

    private CollageDebugFlags() {
    }

    /** Whether a gift app gets the "new" mark: it is promoted and new gifts are waiting. */
    public static boolean isMarked(String packageName) {
        return packageName != null && UserManager.getGiftApps().contains(packageName) && UserManager.getNewGiftCount() > 0;
    }

    public static boolean isProUser() {
        return proUser;
    }

    /** Whether the "remove ads" purchase was made ("ads_removed" in the default preferences). */
    public static boolean hasRemovedAds(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ads_removed", false);
    }

    /** A tap on the gift icon opens the store page of the first promoted app, if one is known. */
    public static void bindGiftView(Activity activity, GiftSwitchView view) {
        if (activity == null) {
            return;
        }
        view.setOnClickListener(v -> {
            List<String> apps = UserManager.getGiftApps();
            if (apps.isEmpty()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps.get(0)));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No store app on the device.
            }
        });
    }
}
