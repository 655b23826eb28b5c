/*
 * Creates its native handle through the bridge's image-output factory, passing itself; the method
 * is final.
 */
package com.fenvaro.media.matrix.proc.output;

import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge;

import gpu.NativeDataOutput;

public abstract class ImageDataOutput extends NativeDataOutput {

    @Override
    public final long createNativeHandle() {
        return GpuImageProcNativeBridge.createImageDataOutput(this);
    }
}
