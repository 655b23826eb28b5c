package com.fenvaro.media.matrix.proc.algorithms;

import androidx.recyclerview.widget.h_2;

/**
 * Lookup table filter step with its own parameters object.
 */
public final class LookupTableAlgorithm extends Algorithm {
    public final h_2 parameters = new h_2(this.nativeHandle, this);

    public LookupTableAlgorithm() {
        super(AlgorithmKey.LOOKUP_TABLE_FILTER);
    }
}
