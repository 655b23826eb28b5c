/*
 * Holds a reference to its CleanFragment and declares no methods beyond the CleanViewListener
 * type.
 */
package com.fenvaro.photos.gallery.ui.fragment.clean;

import app.scroll.CleanViewListener;

public final class CleanFragmentHolder implements CleanViewListener {
    public CleanFragmentHolder(CleanFragment this$0) {
        this.fragment = this$0;
    }

    public final CleanFragment fragment;
}
