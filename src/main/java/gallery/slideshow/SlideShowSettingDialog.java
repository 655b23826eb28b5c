/*
 * Builds a themed dialog that edits the slide show options: the interval in seconds, which media
 * kinds to include, random order, reverse playback and loop. The constructor inflates the layout,
 * wires each toggle, the time input and both buttons to this object, then fills them from the
 * default shared preferences. The text watcher callbacks keep the interval between 1 and 100 and
 * turn the confirm button on or off. Confirm writes the values to the preferences and to the
 * shared SlideShowSettings instance, then closes the dialog.
 */
package gallery.slideshow;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenvaro.photos.gallery.common.lib.widget.slider.SlideShowSettingView;

import gallery.dialog.BaseDialog;

import photo.gallery.editor.R;

import app.settings2.SettingsFragment;

import app.theme.ThemeHelper;

public final class SlideShowSettingDialog implements
        View.OnClickListener, TextWatcher,
        CheckChangeCallback {

    public final BaseDialog dialog;
    public final boolean enableSave = true;
    public final boolean enableCancel = true;
    public final SharedPreferences preferences;

    public AppCompatTextView mOk;
    public SlideShowSettings mSlideShowSetting;
    public AppCompatEditText mEditText;
    public SlideShowSettingView mContainImage;
    public SlideShowSettingView mContainVideo;
    public SlideShowSettingView mRandomOrder;
    public SlideShowSettingView mReversePlayback;
    // Whether the device holds any image / video; a kind it lacks can't be switched on.
    public boolean mHasImage;
    public boolean mHasVideo;
    public SlideShowSettingView mLoop;
    public String currentText;
    /**
     * Starts at 3 but is replaced by the stored interval in the constructor and by the typed value
     * on confirm.
     */
    public int currentTime = 3;
    public SlideShowSettingListener listener;

    public SlideShowSettingDialog(Context ctx) {
        // Dark mode picks the dark dialog style; otherwise the light one is used.
        int dialogStyle = ThemeHelper.getInstance(ctx).isDarkMode()
                ? R.style.CGallery_Dialog_Slide_Setting_Dark
                : R.style.CGallery_Dialog_Slide_Setting_Light;

        Context dialogCtx = new ContextThemeWrapper(ctx, dialogStyle);
        // Cloning the inflater with the themed context makes the inflated views use the chosen
        // style, while the BaseDialog itself is built from the plain context.
        LayoutInflater inflater = LayoutInflater.from(ctx).cloneInContext(dialogCtx);
        View view = inflater.inflate(R.layout.cgallery_slide_show_setting_layout, null, false);

        dialog = new BaseDialog(ctx, 0);
        dialog.setCanceledOnTouchOutside(false);

        mContainImage = view.findViewById(R.id.cgallery_slide_show_contain_image);
        mContainImage.setTxtId(R.string.cgallery_slide_show_contain_image);
        mContainImage.setCheckChangeCallback(this);

        mContainVideo = view.findViewById(R.id.cgallery_slide_show_contain_video);
        mContainVideo.setTxtId(R.string.cgallery_slide_show_contain_video);
        mContainVideo.setCheckChangeCallback(this);

        mRandomOrder = view.findViewById(R.id.cgallery_slide_show_random_order);
        mRandomOrder.setTxtId(R.string.music_eq_shuffle);
        mRandomOrder.setCheckChangeCallback(this);

        mReversePlayback = view.findViewById(R.id.cgallery_slide_show_reverse_playback);
        mReversePlayback.setTxtId(R.string.cgallery_slide_show_reverse_playback);
        mReversePlayback.setCheckChangeCallback(this);

        mLoop = view.findViewById(R.id.cgallery_slide_show_loop);
        mLoop.setTxtId(R.string.loop_audio);
        mLoop.setCheckChangeCallback(this);

        mEditText = view.findViewById(R.id.cgallery_slide_show_time_input);
        mEditText.requestFocus();
        mEditText.addTextChangedListener(this);

        mOk = view.findViewById(R.id.cgallery_slide_show_confirm);
        mOk.setOnClickListener(this);

        View cancel = view.findViewById(R.id.cgallery_slide_show_cancel);
        cancel.setOnClickListener(this);

        dialog.setContentView(view);
        preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        mSlideShowSetting = SlideShowSettings.getInstance(ctx);

        // Uses the same key and default of 3 as SlideShowSettings.getInstance, so both read the
        // same stored interval.
        currentTime = preferences.getInt("key-interval-time", 3);
        currentText = String.valueOf(currentTime);
        mEditText.setText(currentText);
        mEditText.setSelection(currentText.length());

        // Each check is a one-row query against MediaStore; see holdsMedia.
        mHasImage = holdsMedia(ctx, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mHasVideo = holdsMedia(ctx, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        mContainImage.setCheck(preferences.getBoolean("key-contain-image", true));
        mContainVideo.setCheck(preferences.getBoolean("key-contain-video", true));
        mRandomOrder.setCheck(preferences.getBoolean("key-random-order", false));
        mReversePlayback.setCheck(preferences.getBoolean("key-reverse-playback", false));
        mLoop.setCheck(preferences.getBoolean("key_loop", false));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Saves the last non-empty text so onTextChanged can put it back when a new value is too
        // large.
        boolean checkText = charSequence.length() > 0;

        if (checkText) {
            currentText = charSequence.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        boolean checkText = charSequence.length() > 0;

        if (checkText) {
            int t = Integer.parseInt(charSequence.toString());
            // Example: the field holds "50" and the user types "0"; currentText is still "50", t
            // parses to 500, and the field is restored to "50".
            if (t > 100) {
                mEditText.setTextKeepState(currentText);
            } else if (t < 1) {
                // A value below 1, such as "0", clears the field; setting the text fires this
                // watcher again with empty text, which disables the confirm button.
                mEditText.setTextKeepState("");
            } else {
                // Only values from 1 to 100 reach this branch and enable the confirm button.
                mOk.setEnabled(true);
            }
        } else {
            mOk.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable text) {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cgallery_slide_show_confirm) {
            applySetting(preferences.edit());
        } else if (id == R.id.cgallery_slide_show_cancel) {
            // enableCancel is a constant true, so this only checks that the dialog is still
            // showing.
            if (enableCancel && dialog.isShowing()) {
                dialog.cancel();
            }
        }
    }

    private void applySetting(
            SharedPreferences.Editor editor
    ) {
        // Reads the interval straight from the field, so the field must hold digits at this point.
        currentTime = Integer.parseInt(String.valueOf(mEditText.getText()));
        boolean containImage = mContainImage.isChecked();
        boolean containVideo = mContainVideo.isChecked();
        boolean randomOrder = mRandomOrder.isChecked();
        boolean reversePlayback = mReversePlayback.isChecked();
        boolean loop = mLoop.isChecked();

        editor.putInt("key-interval-time", currentTime);
        editor.putBoolean("key-contain-image", containImage);
        editor.putBoolean("key-contain-video", containVideo);
        editor.putBoolean("key-random-order", randomOrder);
        editor.putBoolean("key-reverse-playback", reversePlayback);
        editor.putBoolean("key_loop", loop);
        // apply() saves the preferences in the background, so it doesn't block the click.
        editor.apply();

        // The shared instance must be updated in memory as well, because getInstance reads the
        // preferences only when it first creates the instance.
        mSlideShowSetting.interval = currentTime;
        mSlideShowSetting.containImage = containImage;
        mSlideShowSetting.containVideo = containVideo;
        mSlideShowSetting.randomOrder = randomOrder;
        mSlideShowSetting.reversePlayback = reversePlayback;
        mSlideShowSetting.loop = loop;
        if (enableSave && dialog.isShowing()) {
            dialog.cancel();
        }
        // The cast treats the listener as a SettingsFragment and sets its label to the interval
        // plus "s", for example "5s".
        if (null != listener) {
            ((SettingsFragment) listener).slideShowText.setText(mSlideShowSetting.interval + "s");
        }
    }

    private static boolean holdsMedia(Context ctx, Uri uri) {
        // Asks only for the _ID column. moveToFirst is true when at least one row exists, while a
        // null cursor or a SecurityException (missing permission) counts as no media.
        // Try-with-resources closes the cursor.
        try (Cursor cursor = ctx.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID}, null, null, null)) {
            return cursor != null && cursor.moveToFirst();
        } catch (SecurityException e) {
            return false;
        }
    }
}
