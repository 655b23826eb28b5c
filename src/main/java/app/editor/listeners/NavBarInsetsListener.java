package app.editor.listeners;

import android.view.View;
import android.view.WindowInsets;

import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;

/**
 * Écouteur des insets de fenêtre qui lit la hauteur de la barre de navigation.
 */
public final class NavBarInsetsListener implements View.OnApplyWindowInsetsListener {

    public final EditorSettingActivity activity;

    public NavBarInsetsListener(EditorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(
            View view,
            WindowInsets windowInsets
    ) {
        // The platform may hand a null insets object, so nothing is read in that case and the null
        // is passed back as it came.
        if (windowInsets != null) {
            // Les valeurs lues ne sont pas utilisées, les insets sont rendus tels quels.
            windowInsets.getSystemWindowInsetBottom();
            // getIdentifier returns 0 when the platform defines no such resource, so the dimension
            // is looked up only when the flag exists.
            if (activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android") != 0) {
                int identifier = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                activity.getResources().getDimensionPixelSize(identifier);
            }
        }
        // The same insets object goes back unchanged, so child views receive them as if no
        // listener were set.
        return windowInsets;
    }
}
