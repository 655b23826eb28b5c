package com.fenvaro.media.matrix.proc;

/**
 * Configuration for GPU image processor.
 */
public final class GpuImageProcConfig {
    /**
     * All fields are final and set once in the constructor; handle and options are passed through
     * as given.
     */
    public final long handle;
    public final String name;
    public final config.ProcOptions options;
    public final boolean streamMode;
    public final boolean canOutput;

    public GpuImageProcConfig(long handle, String name, config.ProcOptions options, boolean streamMode, boolean canOutput) {
        this.handle = handle;
        this.name = name;
        this.options = options;
        this.streamMode = streamMode;
        this.canOutput = canOutput;
    }
}
