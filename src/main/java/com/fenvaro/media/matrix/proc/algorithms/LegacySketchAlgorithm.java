package com.fenvaro.media.matrix.proc.algorithms;

import androidx.recyclerview.widget.h_2;

/**
 * Legacy sketch step with its own parameters object.
 */
public final class LegacySketchAlgorithm extends Algorithm {
    public final h_2 parameters = new h_2(this.nativeHandle, this);

    public LegacySketchAlgorithm() {
        super(AlgorithmKey.LEGACY_SKETCH);
    }
}
