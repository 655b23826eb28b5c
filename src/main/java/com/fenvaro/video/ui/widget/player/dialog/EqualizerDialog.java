/*
 * Presents an audio effects panel as a dialog whose controls both drive PlaybackManager and
 * persist their settings through PreferenceUtils. newInstance stores the full-screen flag in the
 * arguments, c reads it back together with the music stream's current and maximum volume, and
 * onCreateView uses it to pick a horizontal or vertical layout. onViewCreated restores the
 * controls from saved preferences and the current volume before attaching listeners. After that,
 * user changes flow through the switch, rotate-view and seek-bar callbacks and through the preset
 * and reverb pickers in onClick. A ContentObserver on system settings is registered in
 * onViewCreated and removed in la, and activity is held from onAttach until oa clears it.
 */
package com.fenvaro.video.ui.widget.player.dialog;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.video.core.ArrayRes;
import lib.video.core.AttrRes;
import lib.video.core.DrawableRes;
import lib.video.core.LayoutRes;
import lib.video.core.ResourceIds;
import lib.video.core.StringRes;
import lib.video.core.StyleRes;
import lib.video.core.ui.adapter.PresetAdapter;
import lib.video.core.util.PreferenceUtils;

import com.fenvaro.video.ui.widget.audio.PlaybackManager;
import com.fenvaro.video.ui.widget.view.ArcProgressView;
import com.fenvaro.video.ui.widget.view.RotateView;
import com.fenvaro.video.ui.widget.view.VerticalSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EqualizerDialog extends DialogFragment implements SeekBar.OnSeekBarChangeListener,
        View.OnClickListener {

    public static final String TAG = "EqualizerDialog";

    private AppCompatSeekBar soundTrackSeekBar;
    /**
     * Five equalizer band sliders; each keeps its band index in its tag, and its progress is
     * offset so that the midpoint means zero gain.
     */
    private VerticalSeekBar band100SeekBar, band500SeekBar, band1kSeekBar,
            band4kSeekBar, band16kSeekBar;
    /**
     * Master volume slider on a percent scale of the music stream volume; package-private, like
     * the other fields without a modifier, so other classes in this package can reach it.
     */
    VerticalSeekBar volumeSeekBar;
    private AppCompatTextView roomText;
    private AppCompatTextView presetText;
    /**
     * Created on each preset tap; kept so that the next tap can check whether it is still showing.
     */
    private PopupWindow presetPopup;

    /**
     * Music stream volume read in c; maxVolume is the divisor for the slider percentage.
     */
    float currentVolume, maxVolume;
    AudioManager audioManager;
    /**
     * Per-band gain offsets, one per band slider, always saved as a whole under
     * eq_equalizer_value.
     */
    private int[] equalizerValues;
    /**
     * Registered in onViewCreated and unregistered in la, so the two must stay paired.
     */
    private ContentObserver settingsObserver;
    private String preferencesName;
    Activity activity;
    /**
     * Chooses the horizontal layout when true; read in c from the is_full_screen argument that
     * newInstance writes.
     */
    private boolean fullScreen;

    public static EqualizerDialog newInstance(boolean fullScreen) {
        EqualizerDialog equalizerDialog = new EqualizerDialog();
        Bundle args = new Bundle();
        args.putBoolean("is_full_screen", fullScreen);
        equalizerDialog.m(args);
        return equalizerDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tapping outside the panel cancels the dialog.
        Ka().setCanceledOnTouchOutside(true);
        // On API 21 and above the window draws behind the system bars and hides the navigation bar
        // in sticky immersive mode.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = Ka().getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
        // fullScreen must already have been read from the arguments in c for the right layout to
        // be chosen.
        return inflater.inflate(fullScreen ?
                LayoutRes.layout_dialog_equalizer_horizontal : LayoutRes.layout_dialog_equalizer_vertical, container, false);
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SwitchCompat eqButton = view.findViewById(ResourceIds.switch_eq);
        roomText = view.findViewById(ResourceIds.tv_room);
        soundTrackSeekBar = view.findViewById(ResourceIds.sb_volume_sound_track);
        band100SeekBar = view.findViewById(ResourceIds.sb_100);
        band500SeekBar = view.findViewById(ResourceIds.sb_500);
        band1kSeekBar = view.findViewById(ResourceIds.sb_1k);
        band4kSeekBar = view.findViewById(ResourceIds.sb_4k);
        band16kSeekBar = view.findViewById(ResourceIds.sb_16k);
        volumeSeekBar = view.findViewById(ResourceIds.sb_volume);
        presetText = view.findViewById(ResourceIds.tv_preset);
        TextView lTv = view.findViewById(ResourceIds.tv_l);
        TextView rTv = view.findViewById(ResourceIds.tv_r);
        RotateView bassRotateView = view.findViewById(ResourceIds.rotate_view_bass);
        RotateView virtualizerRotateView = view.findViewById(ResourceIds.rotate_view_3d);
        ArcProgressView bassLevel = view.findViewById(ResourceIds.bass_level);
        ArcProgressView threeDLevel = view.findViewById(ResourceIds.arc_3d);
        ArcProgressView bassLevelBg = view.findViewById(ResourceIds.bass_level_bg);
        ArcProgressView threeDLevelBg = view.findViewById(ResourceIds.arc_3d_bg);

        // The volume slider sits last, so loops that concern only the five bands can stop one
        // short of it.
        VerticalSeekBar[] bands = {band100SeekBar, band500SeekBar, band1kSeekBar, band4kSeekBar, band16kSeekBar, volumeSeekBar};
        // Every control shares the saved on/off state, which defaults to disabled.
        boolean isEnable = PreferenceUtils.getInstance(activity).getBoolean("is_eq_enable", false);
        eqButton.setChecked(isEnable);
        roomText.setEnabled(isEnable);
        soundTrackSeekBar.setEnabled(isEnable);
        band100SeekBar.setEnabled(isEnable);
        band500SeekBar.setEnabled(isEnable);
        band1kSeekBar.setEnabled(isEnable);
        band4kSeekBar.setEnabled(isEnable);
        band16kSeekBar.setEnabled(isEnable);
        volumeSeekBar.setEnabled(isEnable);
        presetText.setEnabled(isEnable);
        bassRotateView.setEnabled(isEnable);
        virtualizerRotateView.setEnabled(isEnable);
        // On Android P and later the left/right balance slider and its labels are hidden, and its
        // saved position is not restored further down.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            soundTrackSeekBar.setVisibility(View.GONE);
            lTv.setVisibility(View.GONE);
            rTv.setVisibility(View.GONE);
        }
        // The observer gets this dialog and a Handler on the current thread; notifyForDescendants
        // is true, so changes under any system setting URI are reported.
        settingsObserver = new SettingsObserver(this, new Handler());
        activity.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);

        // Arcs take the accent colour when enabled and dark grey when disabled; the switch
        // listener repeats the same choice.
        int color = isEnable ? ContextCompat.getColor(activity, AttrRes.colorAccent) : Color.parseColor("#333333");
        bassLevel.setImageWithColor(DrawableRes.ic_bass_progress_bg, color);
        threeDLevel.setImageWithColor(DrawableRes.ic_bass_progress_bg, color);
        bassLevelBg.setImageResource(DrawableRes.ic_bass_progress_bg);
        threeDLevelBg.setImageResource(DrawableRes.ic_bass_progress_bg);

        // Defaults to gains of 3, 0, 0, 0, 3 when nothing is stored.
        equalizerValues = (int[]) PreferenceUtils.getInstance(activity).getObject("eq_equalizer_value", new int[]{3, 0, 0, 0, 3});
        // Stops before the volume slider. Progress is the slider midpoint plus the stored gain:
        // with a max of 20, a gain of 3 gives progress 13. The tag records the index that
        // onProgressChanged uses to address the band.
        for (int i = 0; i < bands.length - 1; i++) {
            bands[i].setProgress(bands[i].getMax() / 2 + equalizerValues[i]);
            bands[i].setTag(i);
        }
        //Set volume
        volumeSeekBar.setProgress((int) (currentVolume / maxVolume * 100));
        // The volume percent above comes from the stream, so 6 of 15 gives 40; the balance slider
        // restores to 50, the centred position, when nothing is saved.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            int trackProgress = PreferenceUtils.getInstance(activity).getInt("eq_volume_track_progress", 50);
            soundTrackSeekBar.setProgress(trackProgress);
        }
        //Set Preset
        presetText.setText(PreferenceUtils.getInstance(activity).getString("eq_preset_name", "Normal"));
        //Set room effect
        roomText.setText(PreferenceUtils.getInstance(activity).getString("eq_room_name", "NONE"));
        //Get bass and virtualizer value
        float bassValue = PreferenceUtils.getInstance(activity).getFloat("eq_bass_boot_value", 500f);
        // Bass and virtualizer strengths default to 500, on the same thousand-based scale that the
        // rotate listeners store.
        float threeDValue = PreferenceUtils.getInstance(activity).getFloat("eq_virtualizer_value", 500f);

        // Both knobs turn between 50 and 310 degrees.
        bassRotateView.minDegree = 50;
        bassRotateView.maxDegree = 310;
        virtualizerRotateView.minDegree = 50;
        virtualizerRotateView.maxDegree = 310;

        // Strength maps linearly onto that arc: 500 / 1000 × 260 + 50 = 180 degrees, so 0 sits at
        // 50 and 1000 at 310.
        bassRotateView.setDegree((bassValue/1000f)*(bassRotateView.maxDegree-bassRotateView.minDegree)+bassRotateView.minDegree);
        virtualizerRotateView.setDegree((threeDValue/1000f)*(virtualizerRotateView.maxDegree-virtualizerRotateView.minDegree)+virtualizerRotateView.minDegree);

        // The filled arcs start at the same angle as their knobs.
        bassLevel.setDegree((bassValue/1000f)*(bassRotateView.maxDegree-bassRotateView.minDegree)+bassRotateView.minDegree);
        threeDLevel.setDegree((threeDValue/1000f)*(virtualizerRotateView.maxDegree-virtualizerRotateView.minDegree)+virtualizerRotateView.minDegree);

        // Background arcs are drawn full, at the 310-degree maximum.
        bassLevelBg.setDegree(310);
        threeDLevelBg.setDegree(310);

        // Toggling saves the state, enables or disables every control, recolours the arcs and
        // tells PlaybackManager to switch the equalizer.
        eqButton.setOnCheckedChangeListener((compoundButton, b) -> {
            //Store status
            PreferenceUtils.getInstance(activity).putBoolean("is_eq_enable", b);
            eqButton.setChecked(b);
            roomText.setEnabled(b);
            soundTrackSeekBar.setEnabled(b);
            band100SeekBar.setEnabled(b);
            band500SeekBar.setEnabled(b);
            band1kSeekBar.setEnabled(b);
            band4kSeekBar.setEnabled(b);
            band16kSeekBar.setEnabled(b);
            volumeSeekBar.setEnabled(b);
            presetText.setEnabled(b);
            bassRotateView.setEnabled(b);
            virtualizerRotateView.setEnabled(b);
            int isColor = b ? ContextCompat.getColor(activity, AttrRes.colorAccent) : Color.parseColor("#333333");
            bassLevel.setImageWithColor(DrawableRes.ic_bass_progress_bg, isColor);
            threeDLevel.setImageWithColor(DrawableRes.ic_bass_progress_bg, isColor);
            //Equalizer mode
            PlaybackManager.getInstance(activity.getApplicationContext()).setEqualizerEnabled(activity.getApplicationContext(), b);
        });

        bassRotateView.setOnChangeListener((degree, curPercent) -> {
            // The knob's fraction is scaled by 1000, so 0.25 becomes 250, sent to PlaybackManager
            // as a short and saved as a float.
            PlaybackManager.getInstance(activity.getApplicationContext()).setBassBoost((short) (curPercent * 1000));
            bassLevel.setDegree(degree);
            PreferenceUtils.getInstance(activity).putFloat("eq_bass_boot_value", curPercent * 1000);
        });

        virtualizerRotateView.setOnChangeListener((degree, curPercent) -> {
            // Same scaling and storage as the bass knob, for the virtualizer.
            PlaybackManager.getInstance(activity.getApplicationContext()).setVirtualizer((short) (curPercent * 1000));
            threeDLevel.setDegree(degree);
            PreferenceUtils.getInstance(activity).putFloat("eq_virtualizer_value", curPercent * 1000);
        });

        // Listeners are attached only after all progress and degrees are restored, so the restore
        // writes nothing back to preferences or PlaybackManager.
        soundTrackSeekBar.setOnSeekBarChangeListener(this);

        // Covers the volume slider too; onProgressChanged tells it apart by id.
        for (int i = 0; i < bands.length; i++) {
            bands[i].setOnSeekBarChangeListener(this);
        }

        presetText.setOnClickListener(this);
        roomText.setOnClickListener(this);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        // Uses activity, so onAttach must have assigned it first; the volume values are read once
        // here and this method does not refresh them.
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        preferencesName = activity.getPackageName() + "_preferences";
        // Without arguments fullScreen stays false and the vertical layout is used.
        if (z() != null) {
            fullScreen = z().getBoolean("is_full_screen", false);
        }
    }

    @Override
    public void la() {
        super.la();
        // Pairs the registration made in onViewCreated.
        activity.getContentResolver().unregisterContentObserver(settingsObserver);
    }

    @Override
    public void oa() {
        super.oa();
        // The preset list and reverb picker callbacks check activity for null because it is
        // cleared here.
        activity = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.tv_preset) {
            // A second tap on the preset label closes the open list instead of opening another.
            if (presetPopup != null && presetPopup.isShowing()) {
                presetPopup.dismiss();
                return;
            }

            View anchor = getLayoutInflater().inflate(LayoutRes.layout_equalizer_list, null, false);
            anchor.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            final RecyclerView rvEq = anchor.findViewById(ResourceIds.rv_eq);
            rvEq.setHasFixedSize(true);
            rvEq.setItemAnimator(new DefaultItemAnimator());
            rvEq.setLayoutManager(new LinearLayoutManager(u(), RecyclerView.VERTICAL, false));
            // Names and values are parallel arrays: the entry at a position in one belongs with
            // the same position in the other.
            final List<String> names = new ArrayList<>(Arrays.asList(getResources().getStringArray(ArrayRes.video_eq_name)));
            final List<String> values = new ArrayList<>(Arrays.asList(getResources().getStringArray(ArrayRes.video_eq_value)));
            // The adapter is given the preset name currently shown on the label.
            final PresetAdapter presetAdapter = new PresetAdapter(names, presetText.getText().toString());
            rvEq.setAdapter(presetAdapter);
            presetPopup = new PopupWindow();
            presetPopup.setContentView(anchor);
            // The popup is as wide as the clicked preset label and drops down directly beneath it.
            presetPopup.setWidth(view.getMeasuredWidth());
            presetPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            presetPopup.setOutsideTouchable(true);
            presetPopup.showAsDropDown(view, 0, 0);
            presetPopup.setAnimationStyle(android.R.style.Animation_Translucent);

            presetAdapter.setOnItemClickListener(position -> {
                if (activity != null) {
                    String presetName = names.get(position);
                    String value = values.get(position);
                    // Each value entry is a list of band gains separated by a comma and a space;
                    // gain i goes to band i at 100 times its value, so 3 becomes 300.
                    String[] bandValue = value.split(", ");
                    int[] bandValueInt = new int[5];
                    for (int i = 0; i < bandValue.length; i++) {
                        bandValueInt[i] = Integer.parseInt(bandValue[i]);
                        //Band value
                        PlaybackManager.getInstance(activity.getApplicationContext()).setBandLevel((short) i, (short) (bandValueInt[i] * 100));
                    }
                    //Set value to SeekBar
                    band100SeekBar.setProgress(bandValueInt[0] + band100SeekBar.getMax() / 2);
                    band500SeekBar.setProgress(bandValueInt[1] + band500SeekBar.getMax() / 2);
                    band1kSeekBar.setProgress(bandValueInt[2] + band1kSeekBar.getMax() / 2);
                    band4kSeekBar.setProgress(bandValueInt[3] + band4kSeekBar.getMax() / 2);
                    band16kSeekBar.setProgress(bandValueInt[4] + band16kSeekBar.getMax() / 2);
                    //Store in preferences
                    PreferenceUtils.getInstance(activity.getApplicationContext()).putObject("eq_equalizer_value", bandValueInt);
                    // The gain array and the preset name are saved so that onViewCreated restores
                    // them the next time the dialog opens.
                    PreferenceUtils.getInstance(activity.getApplicationContext()).putString("eq_preset_name", presetName);
                    presetText.setText(presetName);

                    presetAdapter.notifyDataSetChanged();
                }
                // The popup closes even when activity is already gone.
                presetPopup.dismiss();
            });
        } else if (view.getId() == ResourceIds.tv_room) {
            // Reverb choices come from a string array, and a choice's position in it is the preset
            // number sent to PlaybackManager.
            String[] roomList = getResources().getStringArray(ArrayRes.video_eq_room);
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.a(true)
                    .b(StringRes.reverb)
                    .setItems(roomList, (dialog, which) -> {
                        if (activity != null) {
                            // The picked index is both sent as the reverb preset and saved as
                            // eq_preset_reverb_value, while the label text is saved separately for
                            // display.
                            PlaybackManager.getInstance(activity.getApplicationContext()).setPresetReverb((short) which);
                            PreferenceUtils.getInstance(activity.getApplicationContext()).putString("eq_room_name", roomList[which]);
                            PreferenceUtils.getInstance(activity.getApplicationContext()).putInt("eq_preset_reverb_value", which);
                            roomText.setText(roomList[which]);
                        }
                    }).a().show();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == ResourceIds.sb_volume_sound_track) {
            // Balance: left = sqrt(1 − p²/10000), right = sqrt(1 − (100 − p)²/10000). At 50 both
            // are about 0.87; at 0 left is 1 and right is 0; at 100 it is the reverse.
            float leftVolume = (float) Math.sqrt(1.0 - progress * progress / 10000.0);
            float rightVolume = (float) Math.sqrt(1.0 - (100 - progress) * (100 - progress) / 10000.0);
            PlaybackManager.getInstance(activity.getApplicationContext()).setStereoVolume(leftVolume, rightVolume);
            PreferenceUtils.getInstance(activity).putInt("eq_volume_track_progress", progress);
        } else if (seekBar.getId() == ResourceIds.sb_volume) {
            // The system volume is written only when getFromUser reports true.
            if (((VerticalSeekBar) seekBar).getFromUser()) {
                // Percent back to a stream index, truncated: 40 with a max of 15 gives 6.
                int setVolume = (int) ((double) progress / 100d * maxVolume);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, setVolume, 0);
                // If the stream reads back lower than requested, the request is repeated with
                // FLAG_SHOW_UI, which shows the system volume panel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                        && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < setVolume) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, setVolume, AudioManager.FLAG_SHOW_UI);
                }
            }
        } else {
            // The remaining sliders are the five bands; the tag set in onViewCreated gives the
            // index, and subtracting the midpoint undoes the restore mapping: max 20 and progress
            // 13 give a gain of 3, sent as 300.
            int pos = (Integer) seekBar.getTag();
            equalizerValues[pos] = progress - seekBar.getMax() / 2;
            PlaybackManager.getInstance(activity.getApplicationContext()).setBandLevel((short) pos, (short) (equalizerValues[pos] * 100));
            // The whole array is saved on every change, not just the band that moved.
            PreferenceUtils.getInstance(activity).putObject("eq_equalizer_value", equalizerValues);
        }
    }

    /**
     * Nothing happens on touch start or stop; every change is handled as it arrives in
     * onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void ra() {
        super.ra();
        Window window = Ka().getWindow();
        if (window != null) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            // 80% of each screen dimension, truncated: 1080 × 1920 gives 864 × 1536, centred on a
            // transparent background.
            window.setLayout((int) (width * 0.8), (int) (height * 0.8));
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // No dimming is drawn behind the dialog.
            params.dimAmount = 0.0F;
            window.setAttributes(params);
        }
        setStyle(STYLE_NORMAL, StyleRes.AppTheme_VideoAlertDialog);
    }
}
