/*
 * A settings row that pairs a text label with a switch and enforces the slideshow dialog's rules
 * between rows. onFinishInflate finds both children, applies txtId and checked, then makes this
 * view the switch listener; setCheck, setTxtId and isChecked use those children, so they need
 * inflation first. On each flip, onCheckedChanged casts the callback to SlideShowSettingDialog and
 * picks a rule by this view's id: image and video cannot both be off, a type the dialog has none
 * of cannot be turned on, and random order is kept apart from reverse playback and loop.
 */
package com.fenvaro.photos.gallery.common.lib.widget.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;

import photo.gallery.editor.R;

import gallery.slideshow.CheckChangeCallback;
import gallery.slideshow.SlideShowSettingDialog;

public final class SlideShowSettingView extends LinearLayoutCompat implements CompoundButton.OnCheckedChangeListener {

    /**
     * Label string applied during inflation; 0 leaves the inflated text unchanged.
     */
    public @StringRes int txtId;
    /**
     * Initial switch state, copied to the switch in onFinishInflate; setCheck updates it but user
     * taps do not, which is why isChecked reads the switch.
     */
    public boolean checked;

    public AppCompatTextView mTxtView;
    public SwitchCompat mSwitch;

    /**
     * Must be a SlideShowSettingDialog, since onCheckedChanged casts it to reach sibling rows;
     * while null, flips apply no rules.
     */
    public CheckChangeCallback checkChangeCallback;

    public SlideShowSettingView(@NonNull Context context) {
        this(context, null);
    }

    public SlideShowSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideShowSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final boolean isChecked() {
        return mSwitch.isChecked();
    }

    /**
     * With the listener attached, a real state change here fires onCheckedChanged again for that
     * row, so each revert below runs the rules once more.
     */
    public final void setCheck(final boolean checked) {
        this.checked = checked;
        mSwitch.setChecked(checked);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (checkChangeCallback != null) {
            SlideShowSettingDialog dialog = (SlideShowSettingDialog) checkChangeCallback;
            int id = getId();
            if (id == R.id.cgallery_slide_show_contain_image) {
                // Example: with video off and images present, turning image off flips it back on;
                // the nested call sees isChecked and hasImage both true, so nothing else happens
                // and one toast shows.
                boolean hasImage = dialog.mHasImage;
                if (!isChecked) {
                    // At least one of image and video has to stay selected.
                    if (!dialog.mContainVideo.isChecked() && hasImage) {
                        dialog.mContainImage.setCheck(true);
                        Toast.makeText(getContext(), R.string.cgallery_slide_show_select_toast, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                // With no images, turning image on is reverted; the nested call gets isChecked
                // false and hasImage false, so neither guard fires again.
                if (!hasImage && isChecked) {
                    dialog.mContainImage.setCheck(false);
                    Toast.makeText(getContext(),
                            R.string.photos_localmedia_ui_signed_out_empty_state_title, Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.cgallery_slide_show_contain_video) {
                boolean hasVideo = dialog.mHasVideo;
                if (!isChecked) {
                    if (!dialog.mContainImage.isChecked() && hasVideo) {
                        dialog.mContainVideo.setCheck(true);
                        Toast.makeText(getContext(), R.string.cgallery_slide_show_select_toast, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                if (!hasVideo && isChecked) {
                    dialog.mContainVideo.setCheck(false);
                    Toast.makeText(getContext(), R.string.empty_video, Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.cgallery_slide_show_random_order) {
                // Random order excludes reverse playback and loop.
                if (isChecked) {
                    // The nested calls for these rows arrive with isChecked false and change
                    // nothing, so the clearing does not cascade.
                    dialog.mReversePlayback.setCheck(false);
                    dialog.mLoop.setCheck(false);
                }
            } else if (id == R.id.cgallery_slide_show_reverse_playback) {
                // Random order's nested call then sees false and does nothing.
                if (isChecked) {
                    dialog.mRandomOrder.setCheck(false);
                }
            } else if (id == R.id.cgallery_slide_show_loop && isChecked) {
                dialog.mRandomOrder.setCheck(false);
            }
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        mTxtView = findViewById(R.id.cgallery_slide_setting_txt);
        if (txtId != 0) mTxtView.setText(txtId);
        mSwitch = findViewById(R.id.cgallery_slide_setting_switch);
        // Set before the listener is attached, so the initial state runs no rules and shows no
        // toast.
        mSwitch.setChecked(checked);
        mSwitch.setOnCheckedChangeListener(this);
    }

    public final void setCheckChangeCallback(CheckChangeCallback callback) {
        checkChangeCallback = callback;
    }

    public final void setTxtId(@StringRes int txtId) {
        this.txtId = txtId;
        // mTxtView is assigned only in onFinishInflate, so an earlier call throws a
        // NullPointerException.
        mTxtView.setText(txtId);
    }
}
