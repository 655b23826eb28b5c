/*
 * Routes one click handler to several unrelated actions, chosen by an int code fixed at
 * construction. The target object is cast to whatever type that code expects. Codes 0 and 1
 * forward to ad callbacks, 2 to 4 act on text-field layouts, 5 opens the privacy screen, 6
 * dismisses a dialog, and any other code refreshes the home fragment's view model. If the code and
 * the target's type don't match, the click fails with a ClassCastException.
 */
package ads.loader;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel;

import com.google.android.material.textfield.i_2;
import com.google.android.material.textfield.q_2;

import adevents.AdClickCallback;
import e9.AdDisplayCallback;

import net.fenvaro.android.xmlparser.PrivacyActivity;

import app.promotion.ui.SplashActivity;

import photo.gallery.editor.ui.MainActivity;
import photo.gallery.editor.ui.home.HomeFragment;

import checks.ParamChecks;

/**
 * Click listener that picks what to do from the action code it was created with.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int action;
    /**
     * Its runtime type must match the action code, because it is only cast inside onClick.
     */
    public final Object target;

    public ClickDispatcher(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = action;
        Object obj = target;
        switch (i) {
            case 0: {
                AdDisplayCallback cb = (AdDisplayCallback) obj;
                // A null ad callback makes the click a no-op.
                if (cb != null) {
                    cb.onClicked();
                }
                return;
            }
            case 1: {
                AdClickCallback cb = (AdClickCallback) obj;
                if (cb != null) {
                    cb.onClicked();
                }
                return;
            }
            case 2: {
                com.google.android.material.textfield.c_2 layout = (com.google.android.material.textfield.c_2) obj;
                EditText editText = layout.i;
                // Only when the layout has an edit text, its text is cleared in place and q is
                // then called on the layout; otherwise nothing happens.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    layout.q();
                }
                return;
            }
            case 3: {
                ((i_2) obj).u();
                return;
            }
            case 4: {
                com.google.android.material.textfield.q_2 layout = (q_2) obj;
                TextView t = layout.f;
                if (t != null) {
                    // Saved before the transformation method is swapped, so the cursor can be put
                    // back afterwards.
                    int selection = t.getSelectionEnd();
                    boolean isPassword = layout.f != null
                            && layout.f.getTransformationMethod() instanceof PasswordTransformationMethod;
                    // Toggles visibility: a masked field is shown as plain text and any other
                    // field is masked.
                    if (isPassword) {
                        layout.f.setTransformationMethod(null);
                    } else {
                        layout.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // getSelectionEnd returns -1 when there is no selection, so the cursor is only
                    // restored for a real position.
                    if (selection >= 0) {
                        layout.f.setSelection(selection);
                    }
                    layout.q();
                }
                return;
            }
            case 5: {
                SplashActivity activity = (SplashActivity) obj;
                int defaultFlag = SplashActivity.DEFAULT_FLAG;
                activity.getClass();
                Context context = (MainActivity) activity;
                int privacyFlag = PrivacyActivity.PRIVACY_FLAG;
                Intent intent = new Intent(context, PrivacyActivity.class);
                String url = "https://policy.example/privacy";
                // The extra is added only for a non-empty address, and the activity starts either
                // way.
                if (!TextUtils.isEmpty(url)) {
                    intent.putExtra("privacy_url", url);
                }
                context.startActivity(intent);
                return;
            }
            case 6:
                ((androidx.appcompat.app.AlertDialog) obj).dismiss();
                return;
            default: {
                HomeFragment fragment = (HomeFragment) obj;
                int unsetFlag = HomeFragment.UNSET_FLAG;
                ParamChecks.checkParameter("this$0", fragment);
                // The view model comes from the fragment's lazy holder and is refreshed with true.
                BaseViewModel vm = (BaseViewModel) fragment.viewModelLazy.getValue();
                vm.refresh(true);
                return;
            }
        }
    }
}
