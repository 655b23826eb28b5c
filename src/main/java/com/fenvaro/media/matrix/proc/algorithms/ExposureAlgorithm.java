/*
 * Exposure step: a ParameterizedAlgorithm created under the BASE_EXPOSURE key.
 */
package com.fenvaro.media.matrix.proc.algorithms;

public final class ExposureAlgorithm extends ParameterizedAlgorithm {
    public ExposureAlgorithm() {
        super(AlgorithmKey.BASE_EXPOSURE);
    }
}
