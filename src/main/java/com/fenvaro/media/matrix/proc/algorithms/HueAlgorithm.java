/*
 * Hue step; hueParameters is a second parameter object on the same native handle as the inherited
 * parameters.
 */
package com.fenvaro.media.matrix.proc.algorithms;



public final class HueAlgorithm extends ParameterizedAlgorithm {
    public final AlgorithmParameters hueParameters = new AlgorithmParameters(nativeHandle, this);

    public HueAlgorithm() {
        super(AlgorithmKey.BASE_HUE);
    }
}
