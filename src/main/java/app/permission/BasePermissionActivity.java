/*
 * Permission gate screen for the gallery that checks the media or storage read permissions for the
 * running Android version and opens the home screen once access exists. The grant button calls
 * checkPermissions(true), which goes home or requests permissions under code 1 (below Android 14),
 * 3 (media location) or 4 (Android 14 set). onRequestPermissionsResult routes on that code: it
 * goes home, asks for media location, or stores a persistent "key-permission-denied" flag in the
 * default preferences.
 */
package app.permission;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvaro.lib.photos.editor.view.ClickDispatcher;
import com.fenvaro.photos.gallery.simple.GallerySelector;

import app.util.StorageUtil;
import app.paths.GalleryDirProvider;
import app.prefs.SecurePrefs;

import compat.ActivityHolder;

import photo.gallery.editor.R;
import photo.gallery.editor.ui.home.HomeActivity;

import checks.ParamChecks;

import app.theme.ThemeHelper;

import layout.LayoutParser;

import java.util.ArrayList;

public abstract class BasePermissionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * When set, the next onResume clears it and reruns checkPermissions(false), so the screen can
     * advance without a new prompt for read access.
     */
    public boolean pendingPermissionRequest;

    /**
     * Passed to GallerySelector's initialize call in launchHome.
     */
    public final GalleryDirProvider launchCallback = new GalleryDirProvider(this, 1);

    /**
     * With request false, missing read permissions are not requested, though on API 29 to 33 the
     * media location request still runs once every read permission is held.
     */
    public final void checkPermissions(boolean request) {
        boolean allowSelected = StorageUtil.isAndroid14OrLater();
        // Below Android 14 each required permission is checked in turn: when isAndroid11OrLater
        // holds only READ_EXTERNAL_STORAGE is needed, otherwise WRITE_EXTERNAL_STORAGE is added.
        if (!allowSelected) {
            String[] perms;
            if (StorageUtil.isAndroid14OrLater()) {
                perms = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"};
            } else if (Build.VERSION.SDK_INT >= 33) {
                perms = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
            } else if (StorageUtil.isAndroid11OrLater()) {
                perms = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
            } else {
                perms = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            }
            ArrayList<String> denied = new ArrayList<>();
            int count = perms.length;
            int i = 0;
            while (i < count) {
                String s = perms[i];
                // Any result other than 0 (PERMISSION_GRANTED) counts as denied.
                if (ActivityHolder.checkSelfPermission(this, s) != 0) {
                    denied.add(s);
                }
                i++;
            }
            // Only the missing permissions are requested, under code 1.
            if (denied.size() > 0 && request) {
                ActivityHolder.requestPermissions(this, (String[]) denied.toArray(new String[0]), 1);
                return;
            }
            // With everything held, API 29 to 33 first asks for ACCESS_MEDIA_LOCATION under code
            // 3, whose result always goes home; other levels go home directly.
            if (denied.size() <= 0) {
                int sdk = Build.VERSION.SDK_INT;
                if (29 <= sdk && sdk < 34) {
                    requestPermissions(new String[]{"android.permission.ACCESS_MEDIA_LOCATION"}, 3);
                    return;
                } else {
                    launchHome();
                    return;
                }
            }
            return;
        }
        // On Android 14 and later either full media permission is enough to go home.
        if (ActivityHolder.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") == 0 || ActivityHolder.checkSelfPermission(this, "android.permission.READ_MEDIA_VIDEO") == 0) {
            launchHome();
            return;
        }
        // On API 34 and above, access granted through the selected-photos permission also counts.
        if (Build.VERSION.SDK_INT >= 34) {
            if (ActivityHolder.checkSelfPermission(this, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == 0) {
                launchHome();
                return;
            }
        }
        // Here the whole set is requested rather than only the missing ones, and the answer is
        // handled under code 4.
        if (request) {
            requestPermissions(StorageUtil.isAndroid14OrLater() ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"} : Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"} : StorageUtil.isAndroid11OrLater() ? new String[]{"android.permission.READ_EXTERNAL_STORAGE"} : new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 4);
        }
    }

    /**
     * Initializes the GallerySelector singleton first, then finishes this activity even when there
     * is no intent and HomeActivity is not started.
     */
    public final void launchHome() {
        GallerySelector selector = GallerySelector.Companion.getInstance();
        Application app = getApplication();
        ParamChecks.checkNotNullExpression("application", app);
        selector.initialize(app, this.launchCallback);
        overridePendingTransition(0, 0);
        if (this.getIntent() != null) {
            Intent home = new Intent(this, HomeActivity.class);
            home.setAction("cgallery.intent.action.APP");
            startActivity(home);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // A null view gives a null id, so the click is ignored.
        Integer id = v != null ? v.getId() : null;
        if (id != null && id == R.id.btn_grant) {
            checkPermissions(true);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isDarkMode = ThemeHelper.getInstance(this).isDarkMode();
        // The theme is set before setContentView so the inflated layout uses the dark or light
        // style.
        setTheme(isDarkMode ? R.style.CGallery_Permission_Dark : R.style.CGallery_Permission_Light);
        LayoutParser.applySystemBars(this, isDarkMode, 0, false, false, 0, 30);
        setContentView(R.layout.activity_permission);
        findViewById(R.id.btn_grant).setOnClickListener(new ClickDispatcher(17, this));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ParamChecks.checkNotNullParameter("permissions", permissions);
        ParamChecks.checkNotNullParameter("grantResults", grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Each refused permission is sorted: those for which a rationale can still be
                // shown go to rationalePerms, and the rest, which is how Android reports a refusal
                // the user made final, go to deniedPerms.
                ArrayList<String> rationalePerms = new ArrayList<>();
                ArrayList<String> deniedPerms = new ArrayList<>();
                int i = 0;
                for (int p = grantResults.length; i < p; i++) {
                    if (grantResults[i] != 0) {
                        if (ActivityHolder.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            rationalePerms.add(permissions[i]);
                        } else {
                            deniedPerms.add(permissions[i]);
                        }
                    }
                }
                // Any finally refused permission stores the persistent denied flag and leaves the
                // screen open.
                if (deniedPerms.size() > 0) {
                    SharedPreferences.Editor prefs = SecurePrefs.instanceLock.getInstance(this).defaultPrefs.edit();
                    prefs.putBoolean("key-permission-denied", true);
                    prefs.apply();
                } else {
                    // Refusals that can still be explained keep the user here, so the button can
                    // ask again.
                    if (rationalePerms.size() > 0) {
                        return;
                    }
                    // When everything is granted, API 29 and later asks for media location next,
                    // and case 3 handles the result.
                    if (Build.VERSION.SDK_INT >= 29) {
                        this.requestPermissions(new String[]{"android.permission.ACCESS_MEDIA_LOCATION"}, 3);
                        return;
                    } else {
                        this.launchHome();
                        return;
                    }
                }
                return;
            // Media location is optional, so home opens whether or not it was granted.
            case 3:
                this.launchHome();
                return;
            case 4:
                if (ActivityHolder.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") == 0 || ActivityHolder.checkSelfPermission(this, "android.permission.READ_MEDIA_VIDEO") == 0) {
                    this.launchHome();
                    return;
                }
                if (Build.VERSION.SDK_INT >= 34) {
                    if (ActivityHolder.checkSelfPermission(this, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == 0) {
                        this.launchHome();
                        return;
                    }
                }
                // Counts refused permissions that can still show a rationale; j always equals i2.
                int deniedCount = 0;
                int i2 = 0;
                int j = 0;
                for (int k = grantResults.length; i2 < k; ) {
                    if (grantResults[i2] != 0 && ActivityHolder.shouldShowRequestPermissionRationale(this, permissions[j])) {
                        deniedCount++;
                    }
                    i2++;
                    j++;
                }
                // The flag is written only when every result is such a refusal: three permissions
                // all refused with a rationale give deniedCount 3, equal to a length of 3, while
                // an empty result array gives 0 and returns.
                if (deniedCount <= 0) {
                    return;
                }
                if (deniedCount != grantResults.length) {
                    return;
                }
                SharedPreferences.Editor prefs2 = SecurePrefs.instanceLock.getInstance(this).defaultPrefs.edit();
                prefs2.putBoolean("key-permission-denied", true);
                prefs2.apply();
                return;
            default:
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is cleared before checking, so each time it is set the silent recheck runs
        // once.
        if (this.pendingPermissionRequest) {
            this.pendingPermissionRequest = false;
            this.checkPermissions(false);
        }
    }

}
