/*
 * Color temperature step, a ParameterizedAlgorithm under the BASE_COLOR_TEMPERATURE key.
 */
package com.fenvaro.media.matrix.proc.algorithms;

public final class ColorTemperatureAlgorithm extends ParameterizedAlgorithm {
    public ColorTemperatureAlgorithm() {
        super(AlgorithmKey.BASE_COLOR_TEMPERATURE);
    }
}
