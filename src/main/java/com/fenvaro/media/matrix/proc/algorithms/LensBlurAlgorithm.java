package com.fenvaro.media.matrix.proc.algorithms;

import androidx.recyclerview.widget.h_2;

/**
 * Lens blur step with its own parameters object.
 */
public final class LensBlurAlgorithm extends Algorithm {
    public final h_2 parameters = new h_2(nativeHandle, this);

    public LensBlurAlgorithm() {
        super(AlgorithmKey.LENS_BLUR);
    }
}
