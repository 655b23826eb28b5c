/*
 * Vibrance step: a ParameterizedAlgorithm created under the BASE_VIBRANCE key.
 */
package com.fenvaro.media.matrix.proc.algorithms;

public final class VibranceAlgorithm extends ParameterizedAlgorithm {
    public VibranceAlgorithm() {
        super(AlgorithmKey.BASE_VIBRANCE);
    }
}
