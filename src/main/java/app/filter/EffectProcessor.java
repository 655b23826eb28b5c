package app.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenvaro.media.matrix.proc.GpuImageProc;
import com.fenvaro.media.matrix.proc.GpuImageProcConfig;
import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge;
import com.fenvaro.media.matrix.proc.algorithms.Algorithm;
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmParameters;
import com.fenvaro.media.matrix.proc.algorithms.ShadowsAlgorithm;
import com.fenvaro.media.matrix.proc.base.BitmapFrameDecoder;
import com.fenvaro.media.matrix.proc.base.KeyWrapper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import params.BlurParams;
import params.CurveParams;

/**
 * Runs the editor's filters on the GPU image processor (com.fenvaro.media.matrix.proc): one
 * algorithm per filter type, in the order the filters were added.
 * <p>
 * apply(...) renders into the given bitmap in place, with just the filters it is given: it runs on a
 * processor of its own, so it neither picks up nor changes the filters of the output. setImage(...)
 * sends a bitmap through the
 * processor's output instead: when canOutput is set, the result arrives in outputBitmap and is
 * handed to bitmapCallback (see GpuImageProcNativeBridge.onImageAvailable).
 */
public final class EffectProcessor {
    public final String TAG = "EffectProcessor";
    public final Context context;
    public final boolean canOutput;
    public final ProcessedImageOutput output;
    public final GpuImageProc gpuImageProc;
    public final LinkedHashMap<FilterType, Algorithm> algorithms = new LinkedHashMap<>();
    /** The processor of the in-place renders and its algorithms, one per filter type. */
    public final GpuImageProc inPlaceProc;
    public final LinkedHashMap<FilterType, Algorithm> inPlaceAlgorithms = new LinkedHashMap<>();

    public BitmapCallback bitmapCallback;
    public Bitmap sourceBitmap;
    public Bitmap outputBitmap;
    public ByteBuffer pixelBuffer;
    /** Set by clearImage: the next image starts with no filters (the callers add the ones it shows). */
    public boolean filtersCleared;

    public EffectProcessor(Context context, boolean canOutput) {
        this.context = context;
        this.canOutput = canOutput;
        this.output = new ProcessedImageOutput(this);
        this.gpuImageProc = new GpuImageProc(new GpuImageProcConfig(0L, TAG, output, false, canOutput));
        this.inPlaceProc = new GpuImageProc(new GpuImageProcConfig(0L, TAG, new ProcessedImageOutput(this), false, false));
    }

    /**
     * Adds the filter's algorithm unless one for its type is in use already.
     */
    public void addEffect(EffectConfig config) {
        if (filtersCleared) {
            clear();
        }
        if (config.algorithm != null && !algorithms.containsKey(config.filterType) && !gpuImageProc.released) {
            gpuImageProc.addAlgorithm(config.algorithm);
            algorithms.put(config.filterType, config.algorithm);
        }
    }

    /**
     * Removes every algorithm.
     */
    public void clear() {
        filtersCleared = false;
        for (Algorithm algorithm : algorithms.values()) {
            GpuImageProcNativeBridge.removeAlgorithm(gpuImageProc.nativeHandle, algorithm.nativeHandle);
        }
        algorithms.clear();
    }

    /**
     * Renders the bitmap in place with the given filter's settings; its algorithm is added when
     * missing.
     */
    public void apply(BlurParams params, Bitmap bitmap) {
        apply(java.util.Collections.singletonList(params), bitmap);
    }

    /**
     * Renders the bitmap in place with all the given filters.
     */
    public void apply(List list, Bitmap bitmap) {
        if (list == null || bitmap == null || bitmap.isRecycled() || gpuImageProc.released) {
            return;
        }
        for (Algorithm algorithm : inPlaceAlgorithms.values()) {
            GpuImageProcNativeBridge.removeAlgorithm(inPlaceProc.nativeHandle, algorithm.nativeHandle);
        }
        inPlaceAlgorithms.clear();
        for (Object item : list) {
            if (item instanceof BlurParams) {
                writeParameters((BlurParams) item, inPlaceProc, inPlaceAlgorithms);
            }
        }
        inPlaceProc.submitBitmap(bitmap);
    }

    /**
     * Renders one layer's filters into the bitmap before the layer's own tool runs.
     */
    public void prepareLayer(List parts, Bitmap bitmap) {
        apply(parts, bitmap);
    }

    /**
     * Drops every filter; with render set, the current image is sent again.
     */
    public void reset(boolean render) {
        clear();
        if (render) {
            render();
        }
    }

    public void addFilter(BlurParams params, boolean render) {
        if (params == null || gpuImageProc.released) {
            return;
        }
        writeParameters(params);
        if (render) {
            render();
        }
    }

    public void setFilters(List list, boolean render) {
        clear();
        if (list != null) {
            for (Object item : new ArrayList<Object>(list)) {
                if (item instanceof BlurParams) {
                    addFilter((BlurParams) item, false);
                }
            }
        }
        if (render) {
            render();
        }
    }

    /**
     * Makes the bitmap the current image and sends it through the processor; the output bitmap
     * takes its size.
     */
    public void setImage(Bitmap bitmap) {
        if (filtersCleared) {
            clear();
        }
        sourceBitmap = bitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Bitmap out = outputBitmap;
        if (out == null || out.isRecycled() || out.getWidth() != bitmap.getWidth() || out.getHeight() != bitmap.getHeight()) {
            outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        render();
    }

    /** Drops the current image; the next one is shown with the filters added after clearImage only. */
    public void clearImage() {
        sourceBitmap = null;
        filtersCleared = true;
    }

    public void render() {
        Bitmap source = sourceBitmap;
        if (canOutput && source != null && !source.isRecycled() && !gpuImageProc.released) {
            GpuImageProcNativeBridge.sendGpuImageProcBitmap(gpuImageProc.nativeHandle, source);
        }
    }

    public void release() {
        if (gpuImageProc.released) {
            return;
        }
        clear();
        GpuImageProcNativeBridge.releaseGpuImageProc(gpuImageProc.nativeHandle);
        gpuImageProc.released = true;
        GpuImageProcNativeBridge.releaseGpuImageProc(inPlaceProc.nativeHandle);
        inPlaceProc.released = true;
        sourceBitmap = null;
        outputBitmap = null;
        pixelBuffer = null;
    }

    /**
     * Writes the filter's settings into its algorithm, each under the name of its field.
     */
    public void writeParameters(BlurParams p) {
        if (filtersCleared) {
            clear();
        }
        writeParameters(p, gpuImageProc, algorithms);
    }

    /** The same, into the algorithm of the filter's type on the given processor (added when missing). */
    public void writeParameters(BlurParams p, GpuImageProc proc, LinkedHashMap<FilterType, Algorithm> procAlgorithms) {
        FilterType type = p.filterType;
        if (type == null) {
            return;
        }
        if (!procAlgorithms.containsKey(type)) {
            EffectConfig config = new EffectConfig(type, context);
            if (config.algorithm != null && !proc.released) {
                proc.addAlgorithm(config.algorithm);
                procAlgorithms.put(type, config.algorithm);
            }
        }
        Algorithm algorithm = procAlgorithms.get(type);
        if (algorithm == null) {
            return;
        }
        AlgorithmParameters parameters = new AlgorithmParameters(algorithm.nativeHandle, algorithm);
        parameters.setFloat("intensity", p.intensity);
        parameters.setFloat("value", p.value);
        parameters.setFloat("centerX", p.centerX);
        parameters.setFloat("centerY", p.centerY);
        parameters.setFloat("radius", p.radius);
        parameters.setFloat("gradientRadius", p.gradientRadius);
        parameters.setFloat("secondaryGradientRadius", p.secondaryGradientRadius);
        parameters.setFloat("strength", p.strength);
        parameters.setFloat("softness", p.softness);
        parameters.setFloat("gradient", p.gradient);
        parameters.setFloat("level", p.level);
        parameters.setFloat("amountSize", p.amountSize);
        parameters.setFloat("film", p.film);
        parameters.setFloat("roughness", p.roughness);
        parameters.setBoolean("colorMode", p.colorMode);
        parameters.setBoolean("useSketch", p.useSketch);
        parameters.setBoolean("colorSketch", p.colorSketch);
        if (algorithm instanceof ShadowsAlgorithm) {
            ((ShadowsAlgorithm) algorithm).setAmount(p.value);
        }
        if (type == FilterType.LUT && p.lutRes != 0 && context != null) {
            KeyWrapper frame = new BitmapFrameDecoder(context.getResources(), p.lutRes).decode();
            parameters.setLong("lut_frame", frame.value);
        }
        if (type == FilterType.CURVES && p.curve != null) {
            CurveParams curve = p.curve;
            parameters.setByteArray("red", toBytes(curve.red));
            parameters.setByteArray("green", toBytes(curve.green));
            parameters.setByteArray("blue", toBytes(curve.blue));
        }
    }

    public static byte[] toBytes(int[] table) {
        byte[] bytes = new byte[table.length];
        for (int i = 0; i < table.length; i++) {
            bytes[i] = (byte) table[i];
        }
        return bytes;
    }
}
