/*
 * Sharpness step: a ParameterizedAlgorithm created under the BASE_SHARPNESS key.
 */
package com.fenvaro.media.matrix.proc.algorithms;

public final class SharpnessAlgorithm extends ParameterizedAlgorithm {
    public SharpnessAlgorithm() {
        super(AlgorithmKey.BASE_SHARPNESS);
    }
}
