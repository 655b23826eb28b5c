package com.fenvaro.lib.photos.editor.view;

import android.widget.AutoCompleteTextView;

/**
 * The drop-down arrow of a text field with a suggestion list (TouchDispatcher's last kind): a tap
 * opens or closes the list, unless the tap only closed it by leaving the field (dirty, kept for
 * 300 ms after the last touch).
 */
public final class DropdownToggle {
    public final AutoCompleteTextView view;
    public boolean dirty;
    public long activatedAt = Long.MAX_VALUE;

    public DropdownToggle(AutoCompleteTextView view) {
        this.view = view;
    }

    public final void toggle() {
        if (dirty) {
            dirty = false;
            return;
        }
        if (view.isPopupShowing()) {
            view.dismissDropDown();
        } else {
            view.requestFocus();
            view.showDropDown();
        }
    }
}
