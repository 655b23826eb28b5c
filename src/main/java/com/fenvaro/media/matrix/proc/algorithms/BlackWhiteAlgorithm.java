/*
 * Black-and-white step: a ParameterizedAlgorithm created under the BASE_BLACK_WHITE key.
 */
package com.fenvaro.media.matrix.proc.algorithms;

public final class BlackWhiteAlgorithm extends ParameterizedAlgorithm {
    public BlackWhiteAlgorithm() {
        super(AlgorithmKey.BASE_BLACK_WHITE);
    }
}
