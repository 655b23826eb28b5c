/*
 * Holds one immutable long value, set once by the constructor.
 */
package com.fenvaro.media.matrix.proc.base;

public final class KeyWrapper {
    public KeyWrapper(long value) {
        this.value = value;
    }

    public final long value;
}
