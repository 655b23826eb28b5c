package net.fenvaro.android.xmlparser.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import photo.gallery.editor.R;

/**
 * Offers coins for watching a rewarded ad. The coins are kept under "ads_coins" in the default
 * preferences; an earned reward adds to coinCount.
 */
public final class RewardDialog extends DialogFragment {
    public Context appContext;
    public int coinCount;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
        coinCount = PreferenceManager.getDefaultSharedPreferences(appContext).getInt("ads_coins", 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.reward_dialog_title)
                .setMessage(getString(R.string.reward_dialog_coins, coinCount))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
