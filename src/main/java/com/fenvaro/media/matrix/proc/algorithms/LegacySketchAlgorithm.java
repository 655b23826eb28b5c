/*
 * Legacy sketch step under LEGACY_SKETCH, with a parameter object bound to the handle the
 * superclass constructor created.
 */
package com.fenvaro.media.matrix.proc.algorithms;



public final class LegacySketchAlgorithm extends Algorithm {
    public final AlgorithmParameters parameters = new AlgorithmParameters(this.nativeHandle, this);

    public LegacySketchAlgorithm() {
        super(AlgorithmKey.LEGACY_SKETCH);
    }
}
