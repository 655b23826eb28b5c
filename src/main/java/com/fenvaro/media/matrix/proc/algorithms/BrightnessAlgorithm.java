/*
 * Brightness step: a ParameterizedAlgorithm created under the BASE_BRIGHTNESS key.
 */
package com.fenvaro.media.matrix.proc.algorithms;

public final class BrightnessAlgorithm extends ParameterizedAlgorithm {
    public BrightnessAlgorithm() {
        super(AlgorithmKey.BASE_BRIGHTNESS);
    }
}
