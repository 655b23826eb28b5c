/*
 * Lookup table step under LOOKUP_TABLE_FILTER, with a parameter object bound to the handle the
 * superclass constructor created.
 */
package com.fenvaro.media.matrix.proc.algorithms;



public final class LookupTableAlgorithm extends Algorithm {
    public final AlgorithmParameters parameters = new AlgorithmParameters(this.nativeHandle, this);

    public LookupTableAlgorithm() {
        super(AlgorithmKey.LOOKUP_TABLE_FILTER);
    }
}
