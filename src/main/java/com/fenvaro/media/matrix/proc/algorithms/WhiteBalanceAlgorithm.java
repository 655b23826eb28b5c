/*
 * White balance step: a ParameterizedAlgorithm created under the BASE_W_BALANCE key.
 */
package com.fenvaro.media.matrix.proc.algorithms;

public final class WhiteBalanceAlgorithm extends ParameterizedAlgorithm {
    public WhiteBalanceAlgorithm() {
        super(AlgorithmKey.BASE_W_BALANCE);
    }
}
