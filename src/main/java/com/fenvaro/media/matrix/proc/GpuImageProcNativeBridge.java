package com.fenvaro.media.matrix.proc;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.util.Log;

import app.filter.BitmapCallback;
import app.filter.EffectProcessor;
import app.filter.ProcessedImageOutput;

import com.fenvaro.media.matrix.proc.algorithms.Algorithm;
import com.fenvaro.media.matrix.proc.output.ImageDataOutput;
import com.fenvaro.media.matrix.proc.output.TextureDataOutput;

import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * JNI bridge to the fenvaro_image_proc library; long arguments are native object handles created
 * by the create methods and released by the matching release or close methods.
 */
public final class GpuImageProcNativeBridge {
    public static final GpuImageProcCompanion Companion = new GpuImageProcCompanion();

    static {
        // The library loads when the class is first used; a missing library fails class
        // initialization.
        System.loadLibrary("fenvaro_image_proc");
    }
    public static final native long createGpuImageProc(long handle, String name, GpuImageProc gpuImageProc);
    public static final native long createExternalTextureConverter(SoftReference<?> softReference, long handle, String eglThreadName);
    public static final native long createTextureDataOutput(TextureDataOutput textureDataOutput);
    public static final native long createImageDataOutput(ImageDataOutput imageDataOutput);
    public static final native long createTextureFrameWrapper(SoftReference<?> softReference, int textureId, int width, int height);
    public static final native long createAlgorithm(long handle, Algorithm algorithm);

    public static final native void setTextureFrameLandmarks(long handle, float[] landmarks);
    public static final native long getExternalTextureConverterGlContext(long handle);
    public static final native void setExternalTextureConverterNumBuffers(long handle, int numBuffers);
    public static final native void setExternalTextureConverterMaxNumBuffers(long handle, int maxNumBuffers);
    public static final native void setExternalTextureConverterFlipY(long handle, boolean flipY);
    public static final native void setExternalTextureConverterRotation(long handle, int rotation);

    public static final native void invalidateAlgorithm(long handle);

    public static final native void setParameterBoolean(long handle, String key, boolean value);
    public static final native void setParameterInt(long handle, String key, int value);
    public static final native void setParameterLong(long handle, String key, long value);
    public static final native void setParameterFloat(long handle, String key, float value);
    public static final native void setParameterBitmap(long handle, String key, Bitmap bitmap);
    public static final native void setParameterByteArray(long handle, String key, byte[] value);
    public static final native void setTextureToSurfaceConverterDestSize(long handle, int width, int height);
    public static final native void setExternalTextureConverterDestSize(long handle, int width, int height);
    public static final native void setGpuImageProcDataOutput(long handle, long outputHandle);
    public static final native void setCACOTextureBufferDataOutput(long handle, long outputHandle);

    public static final native void setTextureToSurfaceConverterFlipY(long handle, boolean flipY);
    public static final native long createTextureToSurfaceConverter(long handle, String eglThreadName);
    public static final native void closeTextureToSurfaceConverter(long handle);
    public static final native boolean removeTextureToSurfaceConverterSurface(long handle, int textureId);
    public static final native void setTextureToSurfaceConverterSurface(long handle, Object surface, int textureId, boolean forRecord);
    public static final native void sendTextureToSurfaceConverterFrame(long handle, long textureFrameHandle);
    public static final native long getParameter(long handle);
    public static final native void addAlgorithm(long handle, long algorithmHandle);
    public static final native void removeAlgorithm(long handle, long algorithmHandle);

    public static final native long createCACOTextureBuffer(long handle, String eglThreadName);
    public static final native void sendCACOTextureBufferFrame(long handle, long textureFrameHandle);
    public static final native void releaseCACOTextureBuffer(long handle);

    public static final native void drawTextureToSurfaceConverterFrame(long handle, int textureId, int width, int height);
    public static final native void closeExternalTextureConverter(long handle);
    public static final native void updateTransformMatrix(long handle, float[] matrix);
    public static final native void onTextureFrameAvailable(long handle);
    public static final native long getTextureToSurfaceConverterGlContext(long handle);
    public static final native long getGpuImageProcGlContext(long handle);

    public static final native void sendGpuImageProcFrame(long handle, long textureFrameHandle);

    public static final native void sendGpuImageProcImageFrame(long handle, long imageFrameHandle);

    public static final native void sendGpuImageProcBitmap(long handle, Bitmap bitmap);

    public static final native void sendGpuImageProcByteArray(long handle, byte[] data, int width, int height, int format);

    public static final native boolean applyGpuImageProcBitmap(long handle, Bitmap bitmap);

    public static final native long createImageFrameFromBitmap(Bitmap bitmap);
    public static final native int getImageFrameWidth(long handle);

    public static final native int getImageFrameHeight(long handle);

    public static final native long createImageFrameFromBlob(byte[] data);

    public static final native void setGpuImageProcIsCanOutput(long handle, boolean canOutput);

    public static final native void setGpuImageProcIsStreamMode(long handle, boolean streamMode);

    public static final native void releaseImageFrame(long handle);

    public static final native void releaseGpuImageProc(long handle);

    public static final native void releaseTextureFrameWrapper(long handle);
    public static final native void releaseTextureFrame(long handle);

    public static final native byte[] rgbaEncodeTojpeg(byte[] data, int width, int height);
    /**
     * Called from native code once the processor's GL setup is ready; it locks the processor while
     * it captures the current EGL context.
     */
    public static final void onGpuImageProcGlPrepared(GpuImageProc proc) {
        if (proc != null) {
            synchronized (proc) {
                // Must run on the thread whose EGL context is current, or EGL14 returns
                // EGL_NO_CONTEXT.
                EGLContext currentEglContext = EGL14.eglGetCurrentContext();
                javax.microedition.khronos.egl.EGLContext khronosContext = proc.acquireEglContext(currentEglContext);
                if (proc.releaseCallback != null) {
                    // A coroutine is launched to release the EGL context only when a release
                    // callback has been set.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT, (scope, continuation) -> {
                                ReleaseEglContextSuspendLambdaKt.releaseEglContext(proc, khronosContext);
                                return Unit.INSTANCE;
                            });
                }
            }
        }
    }

    public static final void onGpuImageProcGlReleased(GpuImageProc proc) {
    }

    /**
     * The output must be a GpuImageProcTextureOutput, otherwise the cast throws; each texture
     * frame is sent back into the same processor.
     */
    public static final void onTextureAvailable(TextureDataOutput output, long textureHandle, int width, int height, int stride) {
        GpuImageProc proc = ((GpuImageProcTextureOutput) output).proc;
        sendGpuImageProcFrame(proc.nativeHandle, textureHandle);
    }

    /**
     * Copies RGBA bytes into the processor's output bitmap and hands it to the callback; null data
     * or a missing or recycled bitmap is skipped.
     */
    public static final void onImageAvailable(ImageDataOutput output, byte[] data, int width, int height) {
        ProcessedImageOutput poutput = (ProcessedImageOutput) output;
        EffectProcessor processor = poutput.processor;
        byte[] bArr = data;
        if (bArr != null) {

            Bitmap bitmap = processor.outputBitmap;
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }

            try {
                // Four bytes per pixel: 100x50 allocates 20000 bytes. A new buffer is allocated
                // for every frame.
                processor.pixelBuffer = ByteBuffer.allocate(width * height * 4);
                ByteBuffer pixelBuffer = processor.pixelBuffer;
                pixelBuffer.rewind();
                pixelBuffer = processor.pixelBuffer;
                // put throws if data is longer than width*height*4, and copyPixelsFromBuffer
                // throws if the buffer is smaller than the bitmap; only OutOfMemoryError is
                // caught.
                pixelBuffer.put(bArr);
                pixelBuffer = processor.pixelBuffer;
                pixelBuffer.rewind();
                bitmap = processor.outputBitmap;
                bitmap.copyPixelsFromBuffer(processor.pixelBuffer);
                BitmapCallback callback = processor.bitmapCallback;
                Bitmap tmpBm = processor.outputBitmap;
                callback.onBitmap(tmpBm);
            } catch (OutOfMemoryError e) {
                String tag = processor.TAG;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("onImageAvailable e=");
                stringBuilder.append(e.getMessage());
                Log.e(tag, stringBuilder.toString());
            }
        }

    }

    /**
     * These callbacks only dereference the soft reference; a null ref throws.
     */
    public static final void onNewTextureFrame(SoftReference<?> ref, long textureFrameHandle, int width, int height, int stride) {
        ref.get();
    }
    public static final void onTextureIdCreated(SoftReference<?> ref, int textureId) {
        ref.get();

    }
    public static final void onTextureIdDestroy(SoftReference<?> ref, int textureId) {
        ref.get();

    }
    public static final void onTextureFrameWrapperReleased(SoftReference<?> ref) {
        ref.get();

    }


    public static final void updateTexImageWhenRendering(SoftReference<?> ref) {
        ref.get();
    }
    /**
     * Marks the Java algorithm disabled once its native side is released.
     */
    public static final void onAlgorithmReleased(Algorithm algorithm) {

        if (algorithm != null) {
            algorithm.enabled = false;
        }

    }
}
