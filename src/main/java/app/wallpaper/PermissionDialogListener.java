/*
 * Acts on the choice made in a permission radio dialog. The first option requests media read
 * permissions matched to the Android version, the second opens this app's system settings page,
 * and the dialog is dismissed afterwards whatever was picked.
 */
package app.wallpaper;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.util.StorageUtil;

import photo.gallery.editor.R;

public final class PermissionDialogListener implements RadioGroup.OnCheckedChangeListener {
    public final AppCompatActivity activity;
    public final AlertDialog dialog;

    public PermissionDialogListener(AppCompatActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        final AppCompatActivity activity = this.activity;
        final AlertDialog dialog = this.dialog;

        if (checkedId == R.id.option1) {
            String[] permissions;
            // Android 14 adds READ_MEDIA_VISUAL_USER_SELECTED so partial photo access can be
            // granted, and Android 13 uses the media-specific permissions. Android 11 and 12 need
            // only READ_EXTERNAL_STORAGE, while older versions also ask for
            // WRITE_EXTERNAL_STORAGE.
            if (StorageUtil.isAndroid14OrLater()) {
                permissions = new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                };
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                };
            } else if (StorageUtil.isAndroid11OrLater()) {
                permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                };
            } else {
                permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };
            }
            // The answer reaches the activity's onRequestPermissionsResult with request code 21.
            activity.requestPermissions(permissions, 21);
        } else if (checkedId == R.id.option2) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            // Request code 20 lets the activity recognise the return from settings in
            // onActivityResult.
            activity.startActivityForResult(intent, 20);
        }
        // Runs for any checkedId, including ones matching neither option.
        dialog.dismiss();
    }
}
