/*
 * A dialog fragment of player options: screen ratio, playback speed, sleep timer and play mode,
 * plus audio playback, audio track switching and delete actions. The settings fields are set by
 * callers and then compared against each radio button when the view is set up, so the matching
 * options show as checked. Every user choice is forwarded to the host activity, cast to
 * MoreDialogListener. The activity reference is stored when a Context is attached and cleared in
 * oa(), and each forward is skipped while it is null. The "is_fullscreen" argument picks the theme
 * and whether the window sits in the top half or along the end edge.
 */
package com.fenvaro.video.ui.widget.player.dialog;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.video.common.DimenRes;
import app.video.common.ResourceIds;
import app.video.common.LayoutRes;
import app.video.common.StringRes;
import app.video.common.StyleRes;

import com.fenvaro.coplayer.entity.DataSource;
import com.fenvaro.video.ui.widget.manager.PlayerManager;
import com.fenvaro.video.ui.widget.view.ValueRadioButton;

import java.util.Calendar;

public class MoreDialog extends AppCompatDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    public static final String TAG = MoreDialog.class.getSimpleName();

    /**
     * Read back from the "is_fullscreen" argument in c(); stays false when there are no arguments.
     */
    private boolean fullScreen;

    /**
     * Current settings, compared as strings with the buttons' values (or, for speed, their text)
     * to pick which button starts checked.
     */
    private int screenRatio = 0;
    private float playSpeed = 1.0f;
    private int sleepTime = 0;
    private int playMode = 0;

    /**
     * Host that every forward casts to MoreDialogListener; a host that doesn't implement it throws
     * ClassCastException on the first forward.
     */
    private Activity activity;
    private TimePickerDialog sleepTimePicker;

    /**
     * Stores the flag under "is_fullscreen", the key c() reads back.
     */
    public static MoreDialog newInstance(boolean fullScreen) {
        MoreDialog moreDialog = new MoreDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_fullscreen", fullScreen);
        moreDialog.m(bundle);
        return moreDialog;
    }

    /**
     * The time picker is a separate dialog, so it is closed here, if showing, before the
     * superclass call.
     */
    @Override
    public void Ia() {
        if (sleepTimePicker != null && sleepTimePicker.isShowing()) {
            sleepTimePicker.dismiss();
        }
        super.Ia();
    }

    /**
     * Applies layout flags to the window before inflating. On API 28 and up, content may also
     * extend into short-edge display cutouts.
     */
    @Nullable
    @Override
    public View a(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Ka().setCanceledOnTouchOutside(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = Ka().getWindow();
            if (null != window) {
                // These flags lay the content out as if the system bars were hidden, and sticky
                // immersive mode brings bars back only briefly after a swipe.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(attributes);
                }
            }
        }
        return inflater.inflate(LayoutRes.layout_dialog_more, container, false);
    }

    /**
     * Hides controls depending on the data source, checks the buttons matching the current
     * settings, then wires up the listeners.
     */
    @Override
    public void a(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        AppCompatTextView tvAudioPlay = view.findViewById(ResourceIds.tv_audio_play);
        AppCompatTextView tvAudioTrack = view.findViewById(ResourceIds.tv_audio_track);
        AppCompatTextView tvDelete = view.findViewById(ResourceIds.tv_delete);

        View audioSeparator = view.findViewById(ResourceIds.view_audio_separator);
        View sleepSeparator = view.findViewById(ResourceIds.view_sleep_separator);

        AppCompatTextView tvScreenRatio = view.findViewById(ResourceIds.tv_ratio);
        AppCompatTextView tvPlayMode = view.findViewById(ResourceIds.tv_play_mode);

        RadioGroup rgScreenRatio = view.findViewById(ResourceIds.rg_screen_ratio);
        RadioGroup rgPlaySpeed = view.findViewById(ResourceIds.rg_play_speed);
        RadioGroup rgSleep = view.findViewById(ResourceIds.rg_sleep);
        RadioGroup rgPlayMode = view.findViewById(ResourceIds.rg_play_mode);

        // When the player's data source has a URL, the audio, delete and play-mode controls and
        // both separators are hidden, and the ratio label gets an end-side margin instead.
        DataSource source = PlayerManager.getInstance(Ea().getApplicationContext()).getDataSource();
        if (source != null && source.getUrl() != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvScreenRatio.getLayoutParams();
            layoutParams.setMargins(0, 0, P().getDimensionPixelSize(DimenRes.recycler_view_default_spacing), 0);
            tvScreenRatio.setLayoutParams(layoutParams);

            tvAudioPlay.setVisibility(View.GONE);
            tvAudioTrack.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            audioSeparator.setVisibility(View.GONE);
            sleepSeparator.setVisibility(View.GONE);
            tvPlayMode.setVisibility(View.GONE);
            rgPlayMode.setVisibility(View.GONE);
        }

        // Each child must be a ValueRadioButton or the cast throws. If no value matches, nothing
        // is checked. If several match, the RadioGroup keeps only the last one checked.
        for (int i = 0; i < rgScreenRatio.getChildCount(); i++) {
            ValueRadioButton rb = (ValueRadioButton) rgScreenRatio.getChildAt(i);
            if (rb.getValue().equals(String.valueOf(screenRatio))) {
                rb.setChecked(true);
            }
        }

        for (int i = 0; i < rgPlaySpeed.getChildCount(); i++) {
            ValueRadioButton rb = (ValueRadioButton) rgPlaySpeed.getChildAt(i);
            // Speed is matched on the button text, e.g. 0.75f becomes "0.75". 1.0f becomes "1.0",
            // so a button labelled "1" would never match.
            if (rb.getText().equals(String.valueOf(playSpeed))) {
                rb.setChecked(true);
            }
        }

        for (int i = 0; i < rgSleep.getChildCount(); i++) {
            ValueRadioButton rb = (ValueRadioButton) rgSleep.getChildAt(i);
            if (rb.getValue().equals(String.valueOf(sleepTime))) {
                rb.setChecked(true);
            }
        }

        for (int i = 0; i < rgPlayMode.getChildCount(); i++) {
            ValueRadioButton rb = (ValueRadioButton) rgPlayMode.getChildAt(i);
            if (rb.getValue().equals(String.valueOf(playMode))) {
                rb.setChecked(true);
            }
        }

        // Listeners are attached only after the checks above, so setting the initial state does
        // not call onCheckedChanged.
        rgScreenRatio.setOnCheckedChangeListener(this);
        rgPlaySpeed.setOnCheckedChangeListener(this);
        rgSleep.setOnCheckedChangeListener(this);
        rgPlayMode.setOnCheckedChangeListener(this);

        tvAudioPlay.setOnClickListener(this);
        tvAudioTrack.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    /**
     * Must run before the style is applied, because fullScreen decides between the full-screen and
     * normal dialog themes.
     */
    @Override
    public void c(@Nullable Bundle savedInstanceState) {
        super.c(savedInstanceState);

        if (null != z()) {
            fullScreen = z().getBoolean("is_fullscreen", false);
        }

        b(STYLE_NO_FRAME, fullScreen ?
                StyleRes.AppTheme_Video_Dialog_FullScreen : StyleRes.AppTheme_Video_Dialog_Normal);
    }

    /**
     * Clearing the reference makes every later forward a no-op.
     */
    @Override
    public void oa() {
        super.oa();
        activity = null;
    }

    /**
     * No dimming and a transparent background. Normal mode uses full width and half the height at
     * the top, e.g. 1080x2340 gives 1080x1170. Fullscreen mode uses 55% of the width and full
     * height at the end edge, e.g. 2340x1080 gives 1287x1080.
     */
    @Override
    public void ra() {
        super.ra();
        Window window = Ka().getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0;
            DisplayMetrics dm = P().getDisplayMetrics();
            int width;
            int height;
            if (!fullScreen) {
                window.setGravity(Gravity.TOP);
                width = dm.widthPixels;
                height = (int) (dm.heightPixels * 0.5);
            } else {
                window.setGravity(Gravity.END);
                width = (int) (dm.widthPixels * 0.55);
                height = dm.heightPixels;
            }
            window.setLayout(width, height);
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        ValueRadioButton rb = group.findViewById(checkedId);
        // Only buttons the user is pressing go through. Calls to setChecked from code, such as the
        // initial checks or the cancel button re-checking "off", stop here.
        if (!rb.isPressed()) {
            return;
        }
        // Ratio is sent as the button's value parsed as an int; a non-numeric value throws
        // NumberFormatException.
        if (checkedId == ResourceIds.rb_ratio_fit || checkedId == ResourceIds.rb_ratio_fill
                || checkedId == ResourceIds.rb_ratio_match || checkedId == ResourceIds.rb_ratio_origin
                || checkedId == ResourceIds.rb_ratio_16_9 || checkedId == ResourceIds.rb_ratio_4_3) {
            if (null != activity) {
                ((MoreDialogListener) activity).setScreenRatio(Integer.parseInt(rb.getValue()));
            }
        } else if (checkedId == ResourceIds.rb_play_speed_0_5 || checkedId == ResourceIds.rb_play_speed_0_75
                || checkedId == ResourceIds.rb_play_speed_1 || checkedId == ResourceIds.rb_play_speed_1_25
                || checkedId == ResourceIds.rb_play_speed_1_5) {
            // Speed is sent as the parsed button text, e.g. "1.25" gives 1.25f.
            if (null != activity) {
                ((MoreDialogListener) activity).setPlaySpeed(Float.parseFloat(rb.getText().toString()));
            }
        } else if (checkedId == ResourceIds.rb_sleep_off || checkedId == ResourceIds.rb_sleep_10
                || checkedId == ResourceIds.rb_sleep_30 || checkedId == ResourceIds.rb_sleep_60
                || checkedId == ResourceIds.rb_sleep_90) {
            // Preset sleep minutes come from the button value with ensureRun false. Only the
            // custom picker below passes true.
            if (null != activity) {
                ((MoreDialogListener) activity).setSleepTime(Integer.parseInt(rb.getValue()), false);
            }
        } else if (checkedId == ResourceIds.rb_sleep_custom) {
            if (null != activity) {
                // The current time is read once. It is both the picker's initial time and the
                // reference point for the minute count in the callback.
                Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                sleepTimePicker = new TimePickerDialog(activity, (view, hourOfDay, minuteOfDay) -> {
                    // Minutes from now until the picked time of day, wrapping past midnight
                    int hour1 = 0;
                    int minute1;
                    // The picked hour is earlier than now, so the target is tomorrow. Now 22:40,
                    // picked 06:15: hour1 = 24 - 16 = 8, and 40 > 15 borrows an hour, so 7 h 35
                    // min = 455.
                    if (hourOfDay < hour) {
                        hour1 = 24 - (hour - hourOfDay);
                        if (minute <= minuteOfDay) {
                            minute1 = minuteOfDay - minute;
                        } else {
                            hour1 -= 1;
                            minute1 = 60 - (minute - minuteOfDay);
                        }
                    } else if (hourOfDay == hour) {
                        if (minute >= minuteOfDay) {
                            hour1 = 23;
                            minute1 = 60 - (minute - minuteOfDay);
                        } else {
                            minute1 = minuteOfDay - minute;
                        }
                    } else {
                        // Later hour today. Now 10:50, picked 12:20: 50 > 20 borrows an hour, so
                        // hour1 = 1, minute1 = 30, giving 90.
                        if (minute <= minuteOfDay) {
                            hour1 = hourOfDay - hour;
                            minute1 = minuteOfDay - minute;
                        } else {
                            hour1 = hourOfDay - hour - 1;
                            minute1 = 60 - (minute - minuteOfDay);
                        }
                    }
                    // This local shadows the field; the field keeps its old value.
                    int sleepTime = hour1 * 60 + minute1;
                    ((MoreDialogListener) activity).setSleepTime(sleepTime, true);
                }, hour, minute, true);
                // Replaces the picker's negative button so cancelling re-checks "off" in the same
                // group instead of leaving "custom" checked. The button isn't pressed, so no
                // forward happens.
                sleepTimePicker.setButton(DialogInterface.BUTTON_NEGATIVE, a(StringRes.cancel), (dialog, which) -> {
                    ValueRadioButton rb_off = group.findViewById(ResourceIds.rb_sleep_off);
                    rb_off.setChecked(true);
                    dialog.dismiss();
                });
                sleepTimePicker.show();
            }
        } else if (checkedId == ResourceIds.rb_play_mode_sequential_play || checkedId == ResourceIds.rb_play_mode_list_loop
                || checkedId == ResourceIds.rb_play_mode_single_cycle) {
            if (null != activity) {
                ((MoreDialogListener) activity).setPlayMode(Integer.parseInt(rb.getValue()));
            }
        }
    }

    /**
     * Only switching the audio track also calls Ia() afterwards. The audio play and delete actions
     * leave this dialog as it is.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.tv_audio_play) {
            if (null != activity) {
                ((MoreDialogListener) activity).toggleAudioPlay();
            }
        } else if (id == ResourceIds.tv_audio_track) {
            if (null != activity) {
                ((MoreDialogListener) activity).switchAudioTrack();
                Ia();
            }
        } else if (id == ResourceIds.tv_delete) {
            if (null != activity) {
                ((MoreDialogListener) activity).deleteVideo();
            }
        }
    }

    /**
     * The attached context is cast to Activity, which throws if it is not one.
     */
    @Override
    public void a(@NonNull Context context) {
        super.a(context);
        activity = (Activity) context;
    }

    /**
     * The setters only change the fields. They affect which buttons are checked the next time the
     * view is set up, and nothing is sent to the listener.
     */
    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setPlaySpeed(float playSpeed) {
        this.playSpeed = playSpeed;
    }

    public void setScreenRatio(int screenRatio) {
        this.screenRatio = screenRatio;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    /**
     * Contract the host activity must implement. ensureRun is true only for a sleep time chosen
     * through the custom picker.
     */
    public interface MoreDialogListener {

        void deleteVideo();

        void toggleAudioPlay();

        void switchAudioTrack();

        void setSleepTime(int sleepTime, boolean ensureRun);

        void setPlaySpeed(float playSpeed);

        void setScreenRatio(int ratio);

        void setPlayMode(int playMode);
    }
}
