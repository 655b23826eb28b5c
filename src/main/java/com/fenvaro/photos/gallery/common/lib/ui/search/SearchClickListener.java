/*
 * Click listener whose branch is picked by kind. Each branch only reads one static int from a
 * search, time-location or clean-media fragment class into a local variable and returns, and does
 * nothing with the clicked view.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search;

import android.view.View;

import com.fenvaro.photos.gallery.common.lib.ui.time.TimeLocationFragment;
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeLocationMoreFragment;
import com.fenvaro.photos.gallery.ui.fragment.clean.CleanMediaFragment;

public final class SearchClickListener implements View.OnClickListener {
    /**
     * Values 0 to 3 each read a different fragment's constant, and any other value reads the
     * clean-media one.
     */
    public final int kind;

    public SearchClickListener(int kind) {
        this.kind = kind;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                int flags = SearchFragment.DEFAULT_STATE;
                return;
            }
            case 1: {
                int flags = SearchResultFragment.INITIAL_COUNT;
                return;
            }
            case 2: {
                int flags = TimeLocationFragment.INITIAL_ZERO;
                return;
            }
            case 3: {
                int flags = TimeLocationMoreFragment.DEFAULT_TYPE;
                return;
            }
            default: {
                int flags = CleanMediaFragment.DEFAULT_ZERO;
                return;
            }
        }
    }
}
