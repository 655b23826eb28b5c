/*
 * Skin smoothing step under SKIN_SMOOTH, with parameters bound to the native handle set by
 * Algorithm.
 */
package com.fenvaro.media.matrix.proc.algorithms;



public final class SkinSmoothAlgorithm extends Algorithm {
    public final AlgorithmParameters parameters = new AlgorithmParameters(this.nativeHandle, this);

    public SkinSmoothAlgorithm() {
        super(AlgorithmKey.SKIN_SMOOTH);
    }
}
