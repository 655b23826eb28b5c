/*
 * Shows a full-screen, title-less dialog with two tappable rows: one leaves the photo editor and
 * the other only closes the dialog. On the leave row it reads the activity from exitHandler and
 * asks AdsHelper to show an interstitial ad, passing an ExitAdCallback built with the same
 * handler. If no ad is shown, it sets an OK result on the activity and finishes it right away.
 * exitHandler must be set before the leave row is tapped, or the tap does nothing.
 */
package com.fenvaro.lib.photos.editor.view;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.google.android.gms.internal.measurement.ExitHandler;

import callback.ExitAdCallback;
import photo.gallery.editor.R;

public final class ExitDialog extends Dialog implements View.OnClickListener {
    public View dialogView;
    public AppCompatTextView discardText;

    /**
     * Supplies the activity and dialog used when leaving; while it is null the leave row is
     * ignored.
     */
    public ExitHandler exitHandler;

    public final String discardLabel;

    public final Context context;
    public final LayoutInflater inflater;

    public ExitDialog(Context context) {
        super(context);
        this.context = context;
        discardLabel = "";
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the root's layout params are dropped; the window is sized
        // by hand just below.
        dialogView = this.inflater.inflate(R.layout.editor_dialog_exit, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogView);
        final Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Uses the whole display size, so together with top gravity and zero decor padding the
        // dialog covers the screen.
        layoutParams.width = metrics.widthPixels;
        layoutParams.height = metrics.heightPixels;
        window.getDecorView().setPadding(0, 0, 0, 0); // set bg full width dialog
        window.setGravity(Gravity.TOP);
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        // A transparent window background leaves only the inflated layout visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LinearLayout ll_discard = dialogView.findViewById(R.id.ll_discard);
        ll_discard.setOnClickListener(this);
        LinearLayout ll_main_exit = dialogView.findViewById(R.id.ll_main_exit);
        ll_main_exit.setOnClickListener(this);
        discardText = dialogView.findViewById(R.id.tv_discard);
        String str = discardLabel;
        if (!TextUtils.isEmpty(str)) {
            discardText.setText(str);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_discard) {
            ExitHandler handler = exitHandler;
            if (handler != null) {
                // handler.activity must be a PhotoEditorActivity or this cast throws.
                Activity activity = (PhotoEditorActivity) handler.activity;
                Application application = activity.getApplication();
                // leave right away only when no interstitial ad is shown
                if (!AdsHelper.Companion.getInstance(application).showInterstitialAd(activity, "", true, new ExitAdCallback(0, handler))) {
                    // The extras tell the caller not to go home and name the exit type
                    // "onBackPressed".
                    Intent intent = new Intent();
                    intent.putExtra("key_go_home", false);
                    intent.putExtra("key_go_home_type", "onBackPressed");
                    activity.setResult(Activity.RESULT_OK, intent);
                    // When the activity is already finishing or destroyed, the result is set but
                    // neither the dialog nor the activity is closed here.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        ((ExitDialog) handler.dialog).dismiss();
                        activity.finish();
                    }
                }
            }
        } else if (id == R.id.ll_main_exit) {
            // Closes only this dialog and sets no result.
            dismiss();
        }
    }
}
