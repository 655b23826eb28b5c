package com.fenvaro.media.matrix.proc.algorithms;

import androidx.recyclerview.widget.h_2;

/**
 * Noise step with its own parameters object.
 */
public final class NoiseAlgorithm extends Algorithm {
    public final h_2 parameters = new h_2(this.nativeHandle, this);

    public NoiseAlgorithm() {
        super(AlgorithmKey.BASE_NOISE);
    }
}
