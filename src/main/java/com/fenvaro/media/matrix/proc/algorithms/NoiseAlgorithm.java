/*
 * Noise step under BASE_NOISE, with parameters bound to the native handle set by Algorithm.
 */
package com.fenvaro.media.matrix.proc.algorithms;



public final class NoiseAlgorithm extends Algorithm {
    public final AlgorithmParameters parameters = new AlgorithmParameters(this.nativeHandle, this);

    public NoiseAlgorithm() {
        super(AlgorithmKey.BASE_NOISE);
    }
}
