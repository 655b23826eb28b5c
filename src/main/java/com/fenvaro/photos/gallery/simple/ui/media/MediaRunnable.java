/*
 * Runs posted actions on a media fragment, picked by the type given at construction. Type 0 leaves
 * edit mode by announcing it, dropping the selection and redrawing the whole list. Type 1 reloads
 * the data. Every other type slides the scroll bar, but only while the fragment is neither loading
 * nor paused.
 */
package com.fenvaro.photos.gallery.simple.ui.media;

import checks.ParamChecks;

public final class MediaRunnable implements Runnable {
    // Selects the posted action: 0 leaves edit mode, 1 reloads, anything else slides the scroll bar.
    public final int type;
    public final BaseMediaFragment fragment;

    public MediaRunnable(BaseMediaFragment baseMediaFragment, int i10) {
        this.type = i10;
        this.fragment = baseMediaFragment;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                int i = BaseMediaFragment.DEFAULT_VALUE;
                BaseMediaFragment baseMediaFragment = this.fragment;
                ParamChecks.checkParameterNotNull("this$0", baseMediaFragment);
                // The edit-state event goes out first; then the selection is cleared and reported,
                // the back callback is turned off so back presses stop going to it, and finally a
                // full adapter refresh redraws every item against the emptied selection.
                baseMediaFragment.postEditStateEvent(false);
                baseMediaFragment.selectedItems.clear();
                baseMediaFragment.notifySelectionChanged();
                baseMediaFragment.onDataCleared();
                baseMediaFragment.getBackPressedCallback().setEnabled(false);
                baseMediaFragment.getAdapter().notifyDataSetChanged();
                return;
            case 1:
                int i2 = BaseMediaFragment.DEFAULT_VALUE;
                BaseMediaFragment baseMediaFragment2 = this.fragment;
                ParamChecks.checkParameterNotNull("this$0", baseMediaFragment2);
                baseMediaFragment2.reloadData();
                return;
            case 2:
                BaseMediaFragment baseMediaFragment3 = this.fragment;
                ParamChecks.checkParameterNotNull("this$0", baseMediaFragment3);
                boolean z10 = baseMediaFragment3.isLoading;
                // While the fragment is loading or paused the bar stays where it is, so for
                // example a post that lands during a reload does nothing.
                if (!z10 && !baseMediaFragment3.isPaused) {
                    baseMediaFragment3.slideScrollBar();
                    return;
                }
                return;
            default:
                BaseMediaFragment baseMediaFragment4 = this.fragment;
                ParamChecks.checkParameterNotNull("this$0", baseMediaFragment4);
                boolean z11 = baseMediaFragment4.isLoading;
                if (!z11 && !baseMediaFragment4.isPaused) {
                    baseMediaFragment4.slideScrollBar();
                    return;
                }
                return;
        }
    }
}
