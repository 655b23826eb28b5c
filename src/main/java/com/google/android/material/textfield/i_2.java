// Material's dropdown-menu end icon of a TextInputLayout (the library's DropdownMenuEndIconDelegate is package-private)
// under the name that ads.loader.ClickDispatcher (code 3) casts to: u() shows or hides the dropdown.
package com.google.android.material.textfield;

import android.widget.AutoCompleteTextView;

public class i_2 {
    public final AutoCompleteTextView autoCompleteTextView;

    public i_2(AutoCompleteTextView autoCompleteTextView) {
        this.autoCompleteTextView = autoCompleteTextView;
    }

    /** Hides the dropdown when it shows, else shows it. */
    public void u() {
        if (autoCompleteTextView.isPopupShowing()) {
            autoCompleteTextView.dismissDropDown();
        } else {
            autoCompleteTextView.requestFocus();
            autoCompleteTextView.showDropDown();
        }
    }
}
