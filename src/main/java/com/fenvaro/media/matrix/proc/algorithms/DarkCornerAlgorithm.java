package com.fenvaro.media.matrix.proc.algorithms;

import androidx.recyclerview.widget.h_2;

/**
 * Dark corner step; holds its own parameters object bound to the native handle.
 */
public final class DarkCornerAlgorithm extends Algorithm {
    public final h_2 parameters = new h_2(this.nativeHandle, this);

    public DarkCornerAlgorithm() {
        super(AlgorithmKey.BASE_DARK_CORNER);
    }
}
