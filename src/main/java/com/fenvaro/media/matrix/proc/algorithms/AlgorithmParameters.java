package com.fenvaro.media.matrix.proc.algorithms;

import android.graphics.Bitmap;

import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge;

/**
 * The named parameters of one native algorithm: each setter writes one value under its key into
 * the native object that the handle names.
 */
public final class AlgorithmParameters {
    public final long handle;
    public final Algorithm algorithm;

    public AlgorithmParameters(long handle, Algorithm algorithm) {
        this.handle = handle;
        this.algorithm = algorithm;
    }

    public void setBoolean(String key, boolean value) {
        GpuImageProcNativeBridge.setParameterBoolean(handle, key, value);
    }

    public void setInt(String key, int value) {
        GpuImageProcNativeBridge.setParameterInt(handle, key, value);
    }

    public void setLong(String key, long value) {
        GpuImageProcNativeBridge.setParameterLong(handle, key, value);
    }

    public void setFloat(String key, float value) {
        GpuImageProcNativeBridge.setParameterFloat(handle, key, value);
    }

    public void setBitmap(String key, Bitmap value) {
        GpuImageProcNativeBridge.setParameterBitmap(handle, key, value);
    }

    public void setByteArray(String key, byte[] value) {
        GpuImageProcNativeBridge.setParameterByteArray(handle, key, value);
    }
}
