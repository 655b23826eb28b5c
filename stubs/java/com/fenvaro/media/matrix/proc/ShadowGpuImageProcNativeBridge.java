// Stand-in for the native GPU image library libfenvaro_image_proc (JNI, OpenGL ES), which is not
// built here. It is a Robolectric shadow of GpuImageProcNativeBridge, registered in
// src/test/resources/robolectric.properties. It hands out handles, keeps the objects they name and
// passes images through unchanged: no filter is rendered, frames come back as sent.
package com.fenvaro.media.matrix.proc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenvaro.media.matrix.proc.algorithms.Algorithm;
import com.fenvaro.media.matrix.proc.output.ImageDataOutput;
import com.fenvaro.media.matrix.proc.output.TextureDataOutput;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(GpuImageProcNativeBridge.class)
public class ShadowGpuImageProcNativeBridge {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    /** The object each handle names: processors, outputs, algorithms, image frames. */
    private static final Map<Long, Object> OBJECTS = new ConcurrentHashMap<>();

    /** One processor: its output and whether it may send frames to it. */
    private static final class Proc {
        long outputHandle;
        boolean canOutput = true;
    }

    private static long register(Object object) {
        long handle = NEXT_HANDLE.getAndIncrement();
        OBJECTS.put(handle, object == null ? new Object() : object);
        return handle;
    }

    /** Skips System.loadLibrary: there is no native library to load. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long createGpuImageProc(long handle, String name, GpuImageProc gpuImageProc) {
        return register(new Proc());
    }

    @Implementation
    protected static long createExternalTextureConverter(SoftReference<?> softReference, long handle, String eglThreadName) {
        return register(softReference);
    }

    @Implementation
    protected static long createTextureDataOutput(TextureDataOutput textureDataOutput) {
        return register(textureDataOutput);
    }

    @Implementation
    protected static long createImageDataOutput(ImageDataOutput imageDataOutput) {
        return register(imageDataOutput);
    }

    @Implementation
    protected static long createTextureFrameWrapper(SoftReference<?> softReference, int textureId, int width, int height) {
        return register(softReference);
    }

    @Implementation
    protected static long createAlgorithm(long handle, Algorithm algorithm) {
        return register(algorithm);
    }

    @Implementation
    protected static long createTextureToSurfaceConverter(long handle, String eglThreadName) {
        return register(null);
    }

    @Implementation
    protected static long createCACOTextureBuffer(long handle, String eglThreadName) {
        return register(null);
    }

    @Implementation
    protected static void setGpuImageProcDataOutput(long handle, long outputHandle) {
        Object proc = OBJECTS.get(handle);
        if (proc instanceof Proc) {
            ((Proc) proc).outputHandle = outputHandle;
        }
    }

    @Implementation
    protected static void setGpuImageProcIsCanOutput(long handle, boolean canOutput) {
        Object proc = OBJECTS.get(handle);
        if (proc instanceof Proc) {
            ((Proc) proc).canOutput = canOutput;
        }
    }

    /** Sends the bitmap's RGBA pixels, unchanged, to the processor's image output. */
    @Implementation
    protected static void sendGpuImageProcBitmap(long handle, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Bitmap rgba = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        ByteBuffer buffer = ByteBuffer.allocate(rgba.getWidth() * rgba.getHeight() * 4);
        rgba.copyPixelsToBuffer(buffer);
        deliver(handle, buffer.array(), rgba.getWidth(), rgba.getHeight());
    }

    @Implementation
    protected static void sendGpuImageProcByteArray(long handle, byte[] data, int width, int height, int format) {
        deliver(handle, data, width, height);
    }

    private static void deliver(long handle, byte[] data, int width, int height) {
        Object proc = OBJECTS.get(handle);
        if (!(proc instanceof Proc) || !((Proc) proc).canOutput) {
            return;
        }
        Object output = OBJECTS.get(((Proc) proc).outputHandle);
        if (output instanceof ImageDataOutput) {
            GpuImageProcNativeBridge.onImageAvailable((ImageDataOutput) output, data, width, height);
        }
    }

    /** Renders in place: the bitmap keeps its pixels. */
    @Implementation
    protected static boolean applyGpuImageProcBitmap(long handle, Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && OBJECTS.get(handle) instanceof Proc;
    }

    @Implementation
    protected static long createImageFrameFromBitmap(Bitmap bitmap) {
        return register(bitmap);
    }

    @Implementation
    protected static long createImageFrameFromBlob(byte[] data) {
        return register(data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length));
    }

    @Implementation
    protected static int getImageFrameWidth(long handle) {
        Object frame = OBJECTS.get(handle);
        return frame instanceof Bitmap ? ((Bitmap) frame).getWidth() : 0;
    }

    @Implementation
    protected static int getImageFrameHeight(long handle) {
        Object frame = OBJECTS.get(handle);
        return frame instanceof Bitmap ? ((Bitmap) frame).getHeight() : 0;
    }

    @Implementation
    protected static void releaseImageFrame(long handle) {
        OBJECTS.remove(handle);
    }

    @Implementation
    protected static void releaseGpuImageProc(long handle) {
        OBJECTS.remove(handle);
    }

    @Implementation
    protected static byte[] rgbaEncodeTojpeg(byte[] data, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    // The rest do nothing here (GL textures, surfaces, parameters and algorithm lists live only
    // in the native renderer).

    @Implementation
    protected static void setTextureFrameLandmarks(long handle, float[] landmarks) {
    }

    @Implementation
    protected static long getExternalTextureConverterGlContext(long handle) {
        return 0L;
    }

    @Implementation
    protected static void setExternalTextureConverterNumBuffers(long handle, int numBuffers) {
    }

    @Implementation
    protected static void setExternalTextureConverterMaxNumBuffers(long handle, int maxNumBuffers) {
    }

    @Implementation
    protected static void setExternalTextureConverterFlipY(long handle, boolean flipY) {
    }

    @Implementation
    protected static void setExternalTextureConverterRotation(long handle, int rotation) {
    }

    @Implementation
    protected static void invalidateAlgorithm(long handle) {
    }

    @Implementation
    protected static void setParameterBoolean(long handle, String key, boolean value) {
    }

    @Implementation
    protected static void setParameterInt(long handle, String key, int value) {
    }

    @Implementation
    protected static void setParameterLong(long handle, String key, long value) {
    }

    @Implementation
    protected static void setParameterFloat(long handle, String key, float value) {
    }

    @Implementation
    protected static void setParameterBitmap(long handle, String key, Bitmap bitmap) {
    }

    @Implementation
    protected static void setParameterByteArray(long handle, String key, byte[] value) {
    }

    @Implementation
    protected static void setTextureToSurfaceConverterDestSize(long handle, int width, int height) {
    }

    @Implementation
    protected static void setExternalTextureConverterDestSize(long handle, int width, int height) {
    }

    @Implementation
    protected static void setCACOTextureBufferDataOutput(long handle, long outputHandle) {
    }

    @Implementation
    protected static void setTextureToSurfaceConverterFlipY(long handle, boolean flipY) {
    }

    @Implementation
    protected static void closeTextureToSurfaceConverter(long handle) {
    }

    @Implementation
    protected static boolean removeTextureToSurfaceConverterSurface(long handle, int textureId) {
        return false;
    }

    @Implementation
    protected static void setTextureToSurfaceConverterSurface(long handle, Object surface, int textureId, boolean forRecord) {
    }

    @Implementation
    protected static void sendTextureToSurfaceConverterFrame(long handle, long textureFrameHandle) {
    }

    @Implementation
    protected static long getParameter(long handle) {
        return 0L;
    }

    @Implementation
    protected static void addAlgorithm(long handle, long algorithmHandle) {
    }

    @Implementation
    protected static void removeAlgorithm(long handle, long algorithmHandle) {
    }

    @Implementation
    protected static void sendCACOTextureBufferFrame(long handle, long textureFrameHandle) {
    }

    @Implementation
    protected static void releaseCACOTextureBuffer(long handle) {
    }

    @Implementation
    protected static void drawTextureToSurfaceConverterFrame(long handle, int textureId, int width, int height) {
    }

    @Implementation
    protected static void closeExternalTextureConverter(long handle) {
    }

    @Implementation
    protected static void updateTransformMatrix(long handle, float[] matrix) {
    }

    @Implementation
    protected static void onTextureFrameAvailable(long handle) {
    }

    @Implementation
    protected static long getTextureToSurfaceConverterGlContext(long handle) {
        return 0L;
    }

    @Implementation
    protected static long getGpuImageProcGlContext(long handle) {
        return 0L;
    }

    @Implementation
    protected static void sendGpuImageProcFrame(long handle, long textureFrameHandle) {
    }

    @Implementation
    protected static void sendGpuImageProcImageFrame(long handle, long imageFrameHandle) {
    }

    @Implementation
    protected static void setGpuImageProcIsStreamMode(long handle, boolean streamMode) {
    }

    @Implementation
    protected static void releaseTextureFrameWrapper(long handle) {
    }

    @Implementation
    protected static void releaseTextureFrame(long handle) {
    }
}
