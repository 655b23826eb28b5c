package com.fenvaro.media.matrix.proc;

import com.fenvaro.media.matrix.proc.output.TextureDataOutput;

/**
 * Texture output for GPU image processor.
 */
public final class GpuImageProcTextureOutput extends TextureDataOutput {

    /**
     * The processor that texture frames are sent back into.
     */
    public final GpuImageProc proc;

    public GpuImageProcTextureOutput(GpuImageProc proc) {
        this.proc = proc;
    }
}
