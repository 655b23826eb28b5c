package app.paths;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import app.permission.BasePermissionActivity;
import app.util.StorageUtil;
import photo.gallery.editor.ui.MainActivity;

/**
 * Resolves a gallery folder path from a host activity; kind 0 expects the host to be a
 * MainActivity, any other kind expects a BasePermissionActivity, and a mismatch fails with a
 * ClassCastException.
 */
public final class GalleryDirProvider implements provider.GalleryDirProvider {
    public final int kind;
    public final AppCompatActivity context;

    public GalleryDirProvider(AppCompatActivity hostActivity, int kind) {
        this.kind = kind;
        this.context = hostActivity;
    }

    @Override
    public final String getPath() {
        String path;
        switch (this.kind) {
            case 0:
                AppCompatActivity mainHost = this.context;
                // On Android 11 and later the app-specific external files directory is preferred;
                // it can be null when shared storage is unavailable, hence the fallback.
                if (StorageUtil.isAndroid11OrLater()) {
                    File externalFilesDir = ((MainActivity) mainHost).getExternalFilesDir(null);
                    path = externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null;
                    if (path != null) {
                        return path;
                    }
                }
                // Falls back to a hidden folder named after the package.
                return "." + ((MainActivity) mainHost).getPackageName() + ".CGallery";
            default:
                AppCompatActivity permissionHost = this.context;
                if (StorageUtil.isAndroid11OrLater()) {
                    BasePermissionActivity permissionActivity = (BasePermissionActivity) permissionHost;
                    File externalFilesDir = permissionActivity.getExternalFilesDir(null);
                    path = externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null;
                    if (path != null) {
                        return path;
                    }
                    // Same hidden-folder fallback as kind 0, reached when the external files
                    // directory is unavailable.
                    return "." + permissionActivity.getPackageName() + ".CGallery";
                }
                return "." + ((BasePermissionActivity) permissionHost).getPackageName() + ".CGallery";
        }
    }
}
