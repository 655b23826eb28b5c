package app.settings2;

import com.fenvaro.lib.photos.editor.view.SwitchAnimationListener;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

/** Starts a gift icon's switch animation; its listener starts it again at each end. */
public final class GiftSwitchBinder {
    private GiftSwitchBinder() {
    }

    public static void bind(GiftSwitchView view) {
        view.switchAnimation.setAnimationListener(new SwitchAnimationListener(2, view));
        view.startAnimation(view.switchAnimation);
    }
}
