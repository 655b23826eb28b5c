package net.fenvaro.android.xmlparser.widget.dialog;

import android.app.Activity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import photo.gallery.editor.R;

/**
 * The "remove ads" offer. Buying goes to the store's billing, which is not available here: the
 * purchase is answered as not paid, so the ads stay and the listener is not called.
 */
public final class RemoveAdsDialog {
    /** Told once the ads are removed. */
    public interface OnAdsRemovedListener {
        void onAdsRemoved();
    }

    private RemoveAdsDialog() {
    }

    public static void show(Activity activity, String sku, boolean showRestore, OnAdsRemovedListener listener) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.remove_ads_title)
                .setMessage(R.string.remove_ads_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.remove_ads_buy, (dialog, which) ->
                        Toast.makeText(activity, R.string.remove_ads_unavailable, Toast.LENGTH_SHORT).show())
                .show();
    }
}
