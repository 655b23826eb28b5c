package com.fenvaro.media.matrix.proc.algorithms;

import androidx.recyclerview.widget.h_2;

import util.ParamChecks;

/**
 * Base for algorithms whose parameters are set through a parameters object bound to the native
 * handle.
 */
abstract public class ParameterizedAlgorithm extends Algorithm {
    /**
     * Field initializers run after super(key), so nativeHandle is already set here.
     */
    public final h_2 parameters = new h_2(nativeHandle, this);

    public ParameterizedAlgorithm(AlgorithmKey key) {
        super(key);

        ParamChecks.checkNotNull("key", key);
    }
}
