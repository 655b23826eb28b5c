package com.fenvaro.media.matrix.proc;

/**
 * The processor's GL context (a native handle) together with the texture output that frames
 * rendered in it are sent back through.
 */
public final class GlContextHolder {
    public final long glContext;
    public final GpuImageProcTextureOutput textureOutput;

    public GlContextHolder(long glContext, GpuImageProcTextureOutput textureOutput) {
        this.glContext = glContext;
        this.textureOutput = textureOutput;
    }
}
