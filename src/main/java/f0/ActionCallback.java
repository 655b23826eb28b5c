package f0;

import android.view.View;

import app.settings2.SettingsFragment;
import net.fenvaro.android.xmlparser.widget.dialog.RemoveAdsDialog;

/**
 * Told when the ads were removed. Kind 11 is the settings screen, which then hides its
 * "remove ads" row.
 */
public final class ActionCallback implements RemoveAdsDialog.OnAdsRemovedListener {
    public final int kind;
    public final Object target;

    public ActionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAdsRemoved() {
        if (kind == 11) {
            SettingsFragment fragment = (SettingsFragment) target;
            if (fragment.removeAdLayout != null) {
                fragment.removeAdLayout.setVisibility(View.GONE);
            }
        }
    }
}
