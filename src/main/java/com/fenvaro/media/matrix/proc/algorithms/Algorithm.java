/*
 * Base for every processing step: the constructor rejects a null key, gets a native handle from
 * the bridge for that key, and starts enabled.
 */
package com.fenvaro.media.matrix.proc.algorithms;

import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge;

import checks.ParamChecks;

abstract public class Algorithm {
    public final long nativeHandle;

    public Algorithm(AlgorithmKey key) {
        ParamChecks.checkNotNull("key", key);

        this.nativeHandle = GpuImageProcNativeBridge.createAlgorithm(key.getKey(), this);

        enabled = true;
    }

    public boolean enabled;
}
