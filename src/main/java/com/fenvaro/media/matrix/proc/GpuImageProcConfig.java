package com.fenvaro.media.matrix.proc;

import gpu.NativeDataOutput;

/**
 * Configuration for GPU image processor.
 */
public final class GpuImageProcConfig {
    /**
     * All fields are final and set once in the constructor; handle and output are passed through
     * as given.
     */
    public final long nativeHandle;
    public final String name;
    public final NativeDataOutput dataOutput;
    public final boolean mIsStreamMode;
    public final boolean mCanOutput;

    public GpuImageProcConfig(long handle, String name, NativeDataOutput dataOutput, boolean streamMode, boolean canOutput) {
        this.nativeHandle = handle;
        this.name = name;
        this.dataOutput = dataOutput;
        this.mIsStreamMode = streamMode;
        this.mCanOutput = canOutput;
    }
}
