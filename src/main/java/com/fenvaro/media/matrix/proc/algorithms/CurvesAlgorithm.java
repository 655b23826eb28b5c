package com.fenvaro.media.matrix.proc.algorithms;

import androidx.recyclerview.widget.h_2;

/**
 * Curves step; holds its own parameters object instead of extending ParameterizedAlgorithm.
 */
public final class CurvesAlgorithm extends Algorithm {
    public final h_2 parameters = new h_2(nativeHandle, this);

    public CurvesAlgorithm() {
        super(AlgorithmKey.BASE_CURVES);
    }
}
