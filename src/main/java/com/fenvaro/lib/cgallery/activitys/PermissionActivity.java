/*
 * Obtains the storage permissions, then may launch a follow-up activity before it finishes. It
 * requests whatever is missing. A refusal with no rationale leads to a dialog, and a refusal that
 * still allows a rationale triggers another request. A full grant initialises and starts
 * GalleryCore, then forwards. The follow-up is the intent passed in the "key-extra-intent" extra
 * or, when there is none, this activity's own intent retargeted to CGalleryDetailActivity, but
 * only if its action is VIEW or QUICK_VIEW. The awaitingSettingsReturn flag links openAppSettings
 * to onResume, so permissions are checked again once the user returns from the system settings
 * screen.
 */
package com.fenvaro.lib.cgallery.activitys;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import lib.media.gallery.core.GalleryCore;
import lib.media.gallery.core.Strings;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends AppCompatActivity {

    /**
     * Set when the app settings screen is opened and cleared in onResume after the re-check. While
     * it is set, a full grant also initialises and starts GalleryCore.
     */
    private boolean awaitingSettingsReturn;
    /**
     * Optional follow-up intent read from the launching intent. It stays null when the extra is
     * absent, as when CGalleryPickerActivity starts this activity with a bare class intent.
     */
    private Intent forwardIntent = null;

    private void requestMissingPermissions() {
        String[] requiredPermissions = getRequiredPermissions();
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : requiredPermissions) {
            int permState = ContextCompat.checkSelfPermission(this, permission);
            if (permState != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        if (missingPermissions.size() > 0) {
            // Request the missing permissions
            String[] permissions = new String[missingPermissions.size()];
            missingPermissions.toArray(permissions);
            // Request code 1 is the value that onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            // All required permissions are granted
            if (awaitingSettingsReturn) {
                // GalleryCore is initialised here only after a return from settings. If everything
                // was already granted at onCreate, GalleryCore is not touched and the activity
                // just forwards and finishes.
                GalleryCore.init(getApplicationContext());
                GalleryCore.start();
            }
            launchForwardIntent();
            finish();
        }
    }

    private void launchForwardIntent() {
        // Passing 0 for both animations switches off the transition animation.
        overridePendingTransition(0, 0);
        Intent intent;

        if (forwardIntent != null) {
            // Forward only intents that open a component of this application
            // and that are accepted by GalleryCore
            ComponentName target = forwardIntent.resolveActivity(getPackageManager());
            if (target == null || !getPackageName().equals(target.getPackageName())) {
                return;
            }
            // Setting the resolved component makes the intent explicit, so the activity that
            // starts is the one that was just checked.
            forwardIntent.setComponent(target);
            if (GalleryCore.shouldForward(forwardIntent)) {
                intent = forwardIntent;
            } else {
                return;
            }
        } else {
            // With no forward intent, the launch intent itself is reused, so its action, data and
            // extras go to CGalleryDetailActivity. Any other action starts nothing, so a bare
            // class intent from the picker only leads to finish.
            intent = this.getIntent();
            if (null != intent && (Intent.ACTION_VIEW.equals(intent.getAction()) ||
                    "android.intent.action.QUICK_VIEW".equals(intent.getAction()))) {
                intent.setClass(this, CGalleryDetailActivity.class);
            } else {
                return;
            }
        }
        startActivity(intent);
    }

    final void openAppSettings() {
        // Prompt user to visit the settings UI.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        // The re-check does not depend on the result for request code 2; it runs from onResume
        // because of the flag set on the next line.
        startActivityForResult(intent, 2);
        awaitingSettingsReturn = true;
    }

    /**
     * Builds the dialog from the grant hint string, with a cancel listener and a confirm listener
     * that each receive this activity, and shows it.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.a(Strings.cgallery_hint_for_permission_grant);
        builder.a(false);
        builder.a(Strings.cancel, new PermissionDialogCancelListener(this));
        builder.b(Strings.ok, new PermissionDialogConfirmListener(this));
        AlertDialog dialog = builder.a();

        dialog.show();
    }

    /**
     * Must list the same permissions as CGalleryPickerActivity; otherwise the picker can keep
     * sending the user here for a permission this activity never requests.
     */
    protected String[] getRequiredPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        awaitingSettingsReturn = false;
        Intent intent = getIntent();
        if (null != intent) {
            forwardIntent = intent.getParcelableExtra("key-extra-intent");
        }
        requestMissingPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            List<String> rationalePermissions = new ArrayList<>();
            List<String> deniedPermissions = new ArrayList<>();
            // A refused permission whose rationale should not be shown is treated as permanently
            // denied, which only the settings screen can change. The other refusals can simply be
            // requested again.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        rationalePermissions.add(permissions[i]);
                    } else {
                        deniedPermissions.add(permissions[i]);
                    }
                }
            }
            // Permanent denials take priority: with one of each kind, the dialog appears and no
            // new request is made.
            if (deniedPermissions.size() > 0) {
                showPermissionDialog();
            } else if (rationalePermissions.size() > 0) {
                requestMissingPermissions();
            } else {
                // The isInitialized check keeps init and start from being called again once
                // GalleryCore reports that it is initialised.
                if (!GalleryCore.isInitialized()) {
                    GalleryCore.init(getApplicationContext());
                    GalleryCore.start();
                }
                launchForwardIntent();
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (awaitingSettingsReturn) {
            // The flag is cleared only after this call, because requestMissingPermissions reads it
            // to decide whether to initialise GalleryCore.
            requestMissingPermissions();
            awaitingSettingsReturn = false;
        }
    }
}
