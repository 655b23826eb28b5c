package com.fenvaro.media.matrix.proc.algorithms;

import androidx.recyclerview.widget.h_2;

/**
 * Fogged step; holds its own parameters object bound to the native handle.
 */
public final class FoggedAlgorithm extends Algorithm {
    public final h_2 parameters = new h_2(this.nativeHandle, this);

    public FoggedAlgorithm() {
        super(AlgorithmKey.FOGGED);
    }
}
