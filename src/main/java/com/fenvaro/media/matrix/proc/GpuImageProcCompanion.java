package com.fenvaro.media.matrix.proc;

/**
 * Companion object for GPU image processor.
 */
public final class GpuImageProcCompanion {
}
