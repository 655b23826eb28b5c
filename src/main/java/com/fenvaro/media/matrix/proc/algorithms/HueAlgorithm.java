package com.fenvaro.media.matrix.proc.algorithms;

import androidx.recyclerview.widget.h_2;

/**
 * Hue step; hueParameters is a second object bound to the same native handle.
 */
public final class HueAlgorithm extends ParameterizedAlgorithm {
    public final h_2 hueParameters = new h_2(nativeHandle, this);

    public HueAlgorithm() {
        super(AlgorithmKey.BASE_HUE);
    }
}
