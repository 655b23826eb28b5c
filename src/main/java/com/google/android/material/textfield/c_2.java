// Material's clear-text end icon of a TextInputLayout (the library's ClearTextEndIconDelegate is package-private) under
// the name that ads.loader.ClickDispatcher (code 2) casts to: the field it clears (i) and the icon refresh after (q).
package com.google.android.material.textfield;

import android.widget.EditText;

public class c_2 {
    public final TextInputLayout textInputLayout;
    public EditText i;

    public c_2(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
        this.i = textInputLayout.getEditText();
    }

    /** Refreshes the end icon after the text changed. */
    public void q() {
        textInputLayout.refreshEndIconDrawableState();
    }
}
