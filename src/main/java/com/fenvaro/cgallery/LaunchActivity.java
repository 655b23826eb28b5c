/*
 * Entry screen that launches at once, with every path carrying a gallery intent built by the
 * trimmer builder. On API 23+ without storage permissions it routes to PermissionActivity and
 * hands over the gallery launch intent. Otherwise it initializes the gallery if needed and opens
 * it directly.
 */
package com.fenvaro.cgallery;

import android.Manifest;
import android.content.Intent;
import android.os.Build;

import com.fenvaro.lib.cgallery.activitys.PermissionActivity;
import com.fenvaro.video.trimmer.TrimmerIntent;

import lib.media.gallery.core.CGallery;

import net.fenvaro.android.xmlparser.launch.AbstractLaunchActivity;

public class LaunchActivity extends AbstractLaunchActivity {

    @Override
    protected boolean isAutoLaunch() {
        return true;
    }

    @Override
    protected boolean isPermissionRequiredToLaunch() {
        return false;
    }

    @Override
    protected String[] getRequiredPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    @Override
    protected Class getPermissionActivityClass() {
        // Null on API below 23 or when hasPermissions() reports the permissions held; only in the
        // other case is PermissionActivity returned.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermissions() ? PermissionActivity.class : null;
    }

    @Override
    protected void setupDelays() {
        // Timing values read by the inherited launch logic.
        minDelayMillis = 300;
        maxDelayMillis = 500;
        maxRetryCount = 5;
    }

    @Override
    protected void launchMain() {
        TrimmerIntent.Builder coplayer = new TrimmerIntent.Builder(this);
        coplayer.setEnabled(true);
        Intent intent = coplayer.build();
        // Without storage permission the gallery is started from the permission screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !hasPermissions()) {
            Intent permissionIntent = new
                    Intent(this, PermissionActivity.class);
            // The full gallery launch intent is nested under key-extra-intent instead of launching
            // the gallery directly.
            permissionIntent.putExtra(
                    "key-extra-intent",
                    CGallery.buildLaunchIntent(
                            this,
                            null,
                            intent,
                            null));
            startActivity(permissionIntent);
        } else {
            // CGalleryApp only initializes the gallery when permission existed at process start,
            // so a later grant reaches this point uninitialized.
            if (!CGallery.isInitialized()) {
                CGallery.init(getApplicationContext());
                CGallery.startLoading();
            }
            CGallery.launch(this, null, intent, null);
        }
        // Applies to both branches and turns off the transition animation.
        overridePendingTransition(0, 0);
    }
}
