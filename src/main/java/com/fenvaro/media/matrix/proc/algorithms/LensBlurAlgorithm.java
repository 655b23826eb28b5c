/*
 * Lens blur step under LENS_BLUR, with parameters bound to the native handle set by Algorithm.
 */
package com.fenvaro.media.matrix.proc.algorithms;



public final class LensBlurAlgorithm extends Algorithm {
    public final AlgorithmParameters parameters = new AlgorithmParameters(nativeHandle, this);

    public LensBlurAlgorithm() {
        super(AlgorithmKey.LENS_BLUR);
    }
}
