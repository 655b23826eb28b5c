/*
 * Mosaic step: a ParameterizedAlgorithm created under the BASE_MOSAIC key.
 */
package com.fenvaro.media.matrix.proc.algorithms;

public final class MosaicAlgorithm extends ParameterizedAlgorithm {
    public MosaicAlgorithm() {
        super(AlgorithmKey.BASE_MOSAIC);
    }
}
