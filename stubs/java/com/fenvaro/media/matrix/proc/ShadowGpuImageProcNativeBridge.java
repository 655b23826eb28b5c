// Stand-in for the native GPU image library libfenvaro_image_proc (JNI, OpenGL ES), which is not
// built here. It is a Robolectric shadow of GpuImageProcNativeBridge, registered in
// src/test/resources/robolectric.properties. It hands out handles, keeps the objects they name and
// passes images through unchanged, except for the lookup-table filter (LookupTableAlgorithm), which
// it renders in Java: each "lut_frame" image is read as a 512x512 table of 8x8 tiles of 64x64 (blue
// picks the tile, red runs along x and green along y) and mixed in by the "strength" parameter.
// The mosaic filter (MosaicAlgorithm) is rendered too, as square blocks of the pixels' average, a
// block being a 32nd of the shorter side at full "intensity". No other filter is rendered: those
// frames come back as sent. As the native processor does, it keeps
// the last image sent and, once an algorithm's parameters or the processor's algorithm list have
// changed, renders that image again (on its own thread, as the GL thread would).
package com.fenvaro.media.matrix.proc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenvaro.media.matrix.proc.algorithms.Algorithm;
import com.fenvaro.media.matrix.proc.algorithms.LookupTableAlgorithm;
import com.fenvaro.media.matrix.proc.algorithms.MosaicAlgorithm;
import com.fenvaro.media.matrix.proc.output.ImageDataOutput;
import com.fenvaro.media.matrix.proc.output.TextureDataOutput;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(GpuImageProcNativeBridge.class)
public class ShadowGpuImageProcNativeBridge {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    /** The object each handle names: processors, outputs, algorithms, image frames. */
    private static final Map<Long, Object> OBJECTS = new ConcurrentHashMap<>();
    /** The parameters written to each algorithm handle, by key. */
    private static final Map<Long, Map<String, Object>> PARAMETERS = new ConcurrentHashMap<>();

    /** One processor: its output and whether it may send frames to it. */
    private static final class Proc {
        long outputHandle;
        boolean canOutput = true;
        final List<Long> algorithms = new CopyOnWriteArrayList<>();
        /** The last image sent, rendered again after a change. */
        volatile Bitmap image;
        volatile boolean dirty;
    }

    private static final ScheduledExecutorService RENDERER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "GpuImageProcStandIn");
        thread.setDaemon(true);
        return thread;
    });

    /** A change to the processor's filters: its last image is rendered again shortly after. */
    private static void changed(long procHandle) {
        Object object = OBJECTS.get(procHandle);
        if (!(object instanceof Proc) || ((Proc) object).image == null || ((Proc) object).dirty) {
            return;
        }
        Proc proc = (Proc) object;
        proc.dirty = true;
        RENDERER.schedule(() -> {
            Bitmap image = proc.image;
            if (proc.dirty && image != null && OBJECTS.get(procHandle) == proc) {
                proc.dirty = false;
                send(procHandle, image);
            }
        }, 20, TimeUnit.MILLISECONDS);
    }

    private static void algorithmChanged(long algorithmHandle) {
        for (Map.Entry<Long, Object> entry : OBJECTS.entrySet()) {
            if (entry.getValue() instanceof Proc && ((Proc) entry.getValue()).algorithms.contains(algorithmHandle)) {
                changed(entry.getKey());
            }
        }
    }

    private static void setParameter(long handle, String key, Object value) {
        PARAMETERS.computeIfAbsent(handle, h -> new ConcurrentHashMap<>()).put(key, value);
        algorithmChanged(handle);
    }

    /** Renders the processor's lookup-table and mosaic filters into the mutable bitmap. */
    private static void render(Proc proc, Bitmap bitmap) {
        for (long algorithm : proc.algorithms) {
            Map<String, Object> parameters = PARAMETERS.get(algorithm);
            if (OBJECTS.get(algorithm) instanceof MosaicAlgorithm) {
                Object intensity = parameters == null ? null : parameters.get("intensity");
                applyMosaic(intensity instanceof Float ? (Float) intensity : 1f, bitmap);
                continue;
            }
            if (!(OBJECTS.get(algorithm) instanceof LookupTableAlgorithm) || parameters == null) {
                continue;
            }
            Object lut = OBJECTS.get(parameters.get("lut_frame"));
            Object strength = parameters.get("strength");
            if (lut instanceof Bitmap) {
                applyLut((Bitmap) lut, strength instanceof Float ? (Float) strength : 1f, bitmap);
            }
        }
    }

    private static void applyLut(Bitmap lut, float strength, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] table = new int[512 * 512];
        lut.getPixels(table, 0, 512, 0, 0, 512, 512);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = ((c >> 16) & 255) * 63 / 255;
            int g = ((c >> 8) & 255) * 63 / 255;
            int b = (c & 255) * 63 / 255;
            int t = table[((b / 8) * 64 + g) * 512 + (b % 8) * 64 + r];
            pixels[i] = (c & 0xFF000000) | (mix(c >> 16, t >> 16, strength) << 16)
                    | (mix(c >> 8, t >> 8, strength) << 8) | mix(c, t, strength);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static void applyMosaic(float intensity, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int block = Math.max(2, Math.round(Math.min(width, height) / 32f * Math.max(0f, Math.min(1f, intensity))));
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int top = 0; top < height; top += block) {
            for (int left = 0; left < width; left += block) {
                int bottom = Math.min(height, top + block);
                int right = Math.min(width, left + block);
                long a = 0, r = 0, g = 0, b = 0;
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        int c = pixels[y * width + x];
                        a += c >>> 24;
                        r += (c >> 16) & 255;
                        g += (c >> 8) & 255;
                        b += c & 255;
                    }
                }
                int n = (bottom - top) * (right - left);
                int average = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                for (int y = top; y < bottom; y++) {
                    java.util.Arrays.fill(pixels, y * width + left, y * width + right, average);
                }
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static int mix(int from, int to, float amount) {
        return Math.round((from & 255) + ((to & 255) - (from & 255)) * Math.max(0f, Math.min(1f, amount)));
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

    /** Sends the bitmap's RGBA pixels, through the lookup tables, to the processor's image output. */
    @Implementation
    protected static void sendGpuImageProcBitmap(long handle, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Object proc = OBJECTS.get(handle);
        if (proc instanceof Proc) {
            ((Proc) proc).dirty = false;
            ((Proc) proc).image = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        send(handle, bitmap);
    }

    private static void send(long handle, Bitmap bitmap) {
        Bitmap rgba = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Object proc = OBJECTS.get(handle);
        if (proc instanceof Proc) {
            render((Proc) proc, rgba);
        }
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

    /** Renders in place: only the lookup-table filters change the pixels. */
    @Implementation
    protected static boolean applyGpuImageProcBitmap(long handle, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || !(OBJECTS.get(handle) instanceof Proc)) {
            return false;
        }
        if (bitmap.isMutable()) {
            render((Proc) OBJECTS.get(handle), bitmap);
        }
        return true;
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
        setParameter(handle, key, value);
    }

    @Implementation
    protected static void setParameterFloat(long handle, String key, float value) {
        setParameter(handle, key, value);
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
        Object proc = OBJECTS.get(handle);
        if (proc instanceof Proc && !((Proc) proc).algorithms.contains(algorithmHandle)) {
            ((Proc) proc).algorithms.add(algorithmHandle);
            changed(handle);
        }
    }

    @Implementation
    protected static void removeAlgorithm(long handle, long algorithmHandle) {
        Object proc = OBJECTS.get(handle);
        if (proc instanceof Proc && ((Proc) proc).algorithms.remove(algorithmHandle)) {
            changed(handle);
        }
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
