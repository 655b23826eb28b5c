/*
 * Contrast step: a ParameterizedAlgorithm created under the BASE_CONTRAST key.
 */
package com.fenvaro.media.matrix.proc.algorithms;

public final class ContrastAlgorithm extends ParameterizedAlgorithm {
    public ContrastAlgorithm() {
        super(AlgorithmKey.BASE_CONTRAST);
    }
}
