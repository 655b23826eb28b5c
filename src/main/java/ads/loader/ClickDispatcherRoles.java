// The first commit's ads.loader.ClickDispatcher codes 2-4 (Material TextInputLayout end-icon internals: clear text, dropdown, password toggle), which nothing constructs; left out of the build (see README).
package ads.loader;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.i_2;
import com.google.android.material.textfield.q_2;

final class ClickDispatcherRoles {
    public final int action;
    public final Object target;

    ClickDispatcherRoles(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    public final void onClick(View view) {
        int i = action;
        Object obj = target;
        switch (i) {
            case 2: {
                // Clears the field's text and then refreshes the layout.
                com.google.android.material.textfield.c_2 layout = (com.google.android.material.textfield.c_2) obj;
                EditText editText = layout.i;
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
                    // Toggling the transformation resets the cursor, so the selection end is saved
                    // first and restored afterwards.
                    int selection = t.getSelectionEnd();
                    boolean isPassword = layout.f != null
                            && layout.f.getTransformationMethod() instanceof PasswordTransformationMethod;
                    if (isPassword) {
                        layout.f.setTransformationMethod(null);
                    } else {
                        layout.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selection >= 0) {
                        layout.f.setSelection(selection);
                    }
                    layout.q();
                }
                return;
            }
        }
    }
}
