package net.fenvaro.android.xmlparser.widget.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import photo.gallery.editor.R;

/**
 * The rate prompt that the home screen shows on back until the app is rated: Rate now records
 * APP_RATE and opens the app's store page; Exit finishes the activity.
 */
public final class RateDialog extends DialogFragment {
    public static final String KEY_APP_RATE = "APP_RATE";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.promotion_dialog_rate, container, false);
        view.findViewById(R.id.promotion_rate_confirm).setOnClickListener(v -> {
            FragmentActivity activity = requireActivity();
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean(KEY_APP_RATE, true).apply();
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName()));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No store app: the rating is still recorded.
            }
            dismiss();
        });
        view.findViewById(R.id.promotion_rate_exit).setOnClickListener(v -> {
            dismiss();
            requireActivity().finish();
        });
        return view;
    }
}
