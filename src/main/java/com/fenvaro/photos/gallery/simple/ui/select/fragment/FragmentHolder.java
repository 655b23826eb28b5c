/*
 * Holds one SelectWithTimeFragment reference in a final field, set once at construction, for code
 * that needs the fragment passed around.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment;

public final class FragmentHolder {
    public final SelectWithTimeFragment fragment;

    public FragmentHolder(SelectWithTimeFragment selectWithTimeFragment) {
        this.fragment = selectWithTimeFragment;
    }
}
