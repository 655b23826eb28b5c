/*
 * Base for steps that expose one AlgorithmParameters on their native handle; the field initializer
 * runs after Algorithm's constructor, so the handle is already set.
 */
package com.fenvaro.media.matrix.proc.algorithms;



import checks.ParamChecks;

abstract public class ParameterizedAlgorithm extends Algorithm {
    public final AlgorithmParameters parameters = new AlgorithmParameters(nativeHandle, this);

    public ParameterizedAlgorithm(AlgorithmKey key) {
        super(key);

        ParamChecks.checkNotNull("key", key);
    }
}
