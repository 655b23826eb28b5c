package com.fenvaro.media.matrix.proc.algorithms;

import androidx.recyclerview.widget.h_2;

/**
 * Skin smoothing step with its own parameters object.
 */
public final class SkinSmoothAlgorithm extends Algorithm {
    public final h_2 parameters = new h_2(this.nativeHandle, this);

    public SkinSmoothAlgorithm() {
        super(AlgorithmKey.SKIN_SMOOTH);
    }
}
