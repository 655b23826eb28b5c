/*
 * Curves step under BASE_CURVES; its parameters initializer runs after the superclass constructor
 * has set nativeHandle.
 */
package com.fenvaro.media.matrix.proc.algorithms;



public final class CurvesAlgorithm extends Algorithm {
    public final AlgorithmParameters parameters = new AlgorithmParameters(nativeHandle, this);

    public CurvesAlgorithm() {
        super(AlgorithmKey.BASE_CURVES);
    }
}
