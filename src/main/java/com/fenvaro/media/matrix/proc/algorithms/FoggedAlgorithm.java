/*
 * Fogged step under FOGGED, with parameters bound to the native handle set by Algorithm.
 */
package com.fenvaro.media.matrix.proc.algorithms;



public final class FoggedAlgorithm extends Algorithm {
    public final AlgorithmParameters parameters = new AlgorithmParameters(this.nativeHandle, this);

    public FoggedAlgorithm() {
        super(AlgorithmKey.FOGGED);
    }
}
