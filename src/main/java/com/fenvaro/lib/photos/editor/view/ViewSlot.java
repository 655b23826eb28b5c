/*
 * Holds an int type together with a primary and a secondary view, all fixed by the constructor.
 */
package com.fenvaro.lib.photos.editor.view;

import android.view.View;

public final class ViewSlot {

    public final int type;

    public final View primaryView;

    public final View secondaryView;

    public ViewSlot(int i, View view, View view2) {
        this.type = i;
        this.primaryView = view;
        this.secondaryView = view2;
    }
}
