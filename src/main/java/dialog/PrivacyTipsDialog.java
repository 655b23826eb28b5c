package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.fenvaro.photos.gallery.common.lib.ui.detail.DetailClickHandler;

import photo.gallery.editor.R;

/**
 * The private album's tip (Android 11 and later): its items are kept apart from the system
 * gallery. The button records "key_privacy_tips" (DetailClickHandler kind 1) so the tip is not
 * shown again, and closes the dialog.
 */
public final class PrivacyTipsDialog extends Dialog {
    public static final int DEFAULT_VALUE = 0;

    public PrivacyTipsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy_tips);
        findViewById(R.id.privacy_tips_confirm).setOnClickListener(new DetailClickHandler(getContext(), 1, this));
    }
}
