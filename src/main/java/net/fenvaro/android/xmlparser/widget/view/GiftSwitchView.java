package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The gift (promoted apps) icon. switchAnimation is the fade its binder plays over and over to
 * draw the eye: a 2 s pause, then a fade out and back in.
 */
public class GiftSwitchView extends AppCompatImageView {
    public final Animation switchAnimation;

    public GiftSwitchView(Context context) {
        this(context, null);
    }

    public GiftSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AlphaAnimation fade = new AlphaAnimation(1f, 0.4f);
        fade.setDuration(800);
        fade.setRepeatMode(Animation.REVERSE);
        fade.setRepeatCount(1);
        // Each pulse waits this long first, so the pulses its binder chains are spaced in time.
        fade.setStartOffset(2000);
        switchAnimation = fade;
    }
}
