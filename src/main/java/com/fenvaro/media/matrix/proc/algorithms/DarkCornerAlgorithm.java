/*
 * Dark corner step under BASE_DARK_CORNER, with a parameter object bound to the handle the
 * superclass constructor created.
 */
package com.fenvaro.media.matrix.proc.algorithms;



public final class DarkCornerAlgorithm extends Algorithm {
    public final AlgorithmParameters parameters = new AlgorithmParameters(this.nativeHandle, this);

    public DarkCornerAlgorithm() {
        super(AlgorithmKey.BASE_DARK_CORNER);
    }
}
