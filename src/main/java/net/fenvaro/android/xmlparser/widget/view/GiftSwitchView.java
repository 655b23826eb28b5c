package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The gift (promoted apps) icon. switchAnimation is the fade its binder plays over and over to
 * draw the eye.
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
        switchAnimation = fade;
    }
}
