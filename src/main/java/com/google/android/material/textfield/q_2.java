// Material's password-toggle end icon of a TextInputLayout (the library's PasswordToggleEndIconDelegate is
// package-private) under the name that ads.loader.ClickDispatcher (code 4) casts to: the password field (f) and the
// icon refresh after a toggle (q).
package com.google.android.material.textfield;

import android.widget.EditText;

public class q_2 {
    public final TextInputLayout textInputLayout;
    public EditText f;

    public q_2(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
        this.f = textInputLayout.getEditText();
    }

    /** Refreshes the end icon after the transformation changed. */
    public void q() {
        textInputLayout.refreshEndIconDrawableState();
    }
}
