package app.launch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fenvaro.lib.photos.editor.view.TipClickListener;
import com.fenvaro.lib.photos.editor.view.TipDialog;

import java.util.ArrayList;

import app.editor.util.EditorUtils;

/**
 * The buttons of the "open in another app" prompt: confirm opens the installed app with the images,
 * or, when it is not installed, the target link (e.g. its store page); both buttons close the prompt.
 */
public final class OpenAppListener implements TipClickListener {
    public final TipDialog dialog;
    public final boolean installed;
    public final String packageName;
    public final Activity activity;
    public final ArrayList<Uri> uris;
    public final String editorType;
    public final String editorMode;
    public final boolean grantPermission;
    public final String target;

    public OpenAppListener(TipDialog dialog, boolean installed, String packageName, Activity activity, ArrayList<Uri> uris, String editorType, String editorMode, boolean grantPermission, String target) {
        this.dialog = dialog;
        this.installed = installed;
        this.packageName = packageName;
        this.activity = activity;
        this.uris = uris;
        this.editorType = editorType;
        this.editorMode = editorMode;
        this.grantPermission = grantPermission;
        this.target = target;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        if (installed) {
            EditorUtils.openInOtherEditor(activity, packageName, uris, editorType, editorMode, grantPermission);
        } else if (!TextUtils.isEmpty(target)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
            } catch (ActivityNotFoundException e) {
                // Nothing on the device opens the link.
            }
        }
    }
}
