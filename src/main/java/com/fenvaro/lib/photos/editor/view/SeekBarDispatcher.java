package com.fenvaro.lib.photos.editor.view;

import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

/**
 * Second seek bar of two panels, keyed by kind: 1 is the mosaic degree of MosaicEditFragment, 2 the
 * whitening level of SkinSmoothFragment. The level (progress / 100) is taken when the finger lifts;
 * the skin filter is then applied again with it.
 */
public final class SeekBarDispatcher implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final Fragment owner;

    public SeekBarDispatcher(int kind, Fragment owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        float level = seekBar.getProgress() / 100.0F;
        if (kind == 1) {
            MosaicEditFragment fragment = (MosaicEditFragment) owner;
            if (fragment.mosaicParams != null) {
                fragment.mosaicParams.intensity = level;
            }
        } else {
            SkinSmoothFragment fragment = (SkinSmoothFragment) owner;
            if (fragment.smoothParams != null) {
                fragment.smoothParams.intensity = level;
                fragment.applySmoothFilter(fragment.filterList, fragment.smoothParams);
            }
        }
    }
}
