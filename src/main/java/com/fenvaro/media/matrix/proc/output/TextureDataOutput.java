/*
 * Creates its native handle through the bridge's texture-output factory, passing itself; the final
 * override keeps subclasses from changing it.
 */
package com.fenvaro.media.matrix.proc.output;

import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge;

import gpu.NativeDataOutput;

public abstract class TextureDataOutput extends NativeDataOutput {

    @Override
    public final long createNativeHandle() {
        return GpuImageProcNativeBridge.createTextureDataOutput(this);
    }
}
