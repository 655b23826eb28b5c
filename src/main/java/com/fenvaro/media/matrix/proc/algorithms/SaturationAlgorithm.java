/*
 * Saturation step: a ParameterizedAlgorithm created under the BASE_SATURATION key.
 */
package com.fenvaro.media.matrix.proc.algorithms;

public final class SaturationAlgorithm extends ParameterizedAlgorithm {
    public SaturationAlgorithm() {
        super(AlgorithmKey.BASE_SATURATION);
    }
}
