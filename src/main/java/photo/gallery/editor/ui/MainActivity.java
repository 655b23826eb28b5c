/*
 * Routes the user once the splash finishes, either to PermissionActivity or to HomeActivity.
 * Before HomeActivity starts, the GallerySelector singleton is initialized with the application
 * and permissionCallback.
 */
package photo.gallery.editor.ui;

import android.app.Application;
import android.content.Intent;

import com.fenvaro.photos.gallery.simple.GallerySelector;
import com.google.android.gms.internal.measurement.l3_2;

import app.paths.GalleryDirProvider;

import photo.gallery.editor.ui.home.HomeActivity;

import app.promotion.ui.SplashActivity;

import checks.ParamChecks;

public final class MainActivity extends SplashActivity {
    /**
     * Kept in a field so that one provider instance is handed to GallerySelector.initialize.
     */
    public final GalleryDirProvider permissionCallback = new GalleryDirProvider(this, 0);

    @Override
    public final void onSplashComplete() {
        // Without the required permissions, the permission screen is shown first
        if (!l3_2.c(this, true)) {
            Intent intent = new Intent(this, PermissionActivity.class);
            intent.setAction("cgallery.intent.action.APP");
            startActivity(intent);
            finish();
        } else {
            GallerySelector selector = GallerySelector.Companion.getInstance();
            Application application = getApplication();
            ParamChecks.checkValue("application", application);
            selector.initialize(application, permissionCallback);
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
        // Called with 0, 0 after finish() in both branches, so the change from splash to the next
        // screen has no animation.
        overridePendingTransition(0, 0);
    }
}
