/*
 * Carries a reference to a cutout detail fragment under the DataMarker type and holds no other
 * state or behaviour.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.cutout;

import com.fenvaro.photos.gallery.data.DataMarker;

public final class CutoutCallbackHolder implements DataMarker {
    public final CutoutDetailFragment fragment;

    public CutoutCallbackHolder(CutoutDetailFragment cutoutDetailFragment) {
        this.fragment = cutoutDetailFragment;
    }
}
