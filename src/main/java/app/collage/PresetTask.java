/*
 * Holds one image request: a source bitmap or URI, a fixed process type and an ordered list of
 * BlurParams filters, and carries that list to and from JSON. readFromJson rebuilds the list from
 * a "PRESET" array, but only for process type 2, and hands it to setFilters. serialize writes
 * "ProcessType" and, when filters exist, a "PRESET" array whose "PARAMETER" objects come from
 * writeParameters, the same keys readFromJson reads. setBitmap either keeps the caller's bitmap or
 * a private mutable copy that it recycles on clear. equals treats tasks with the same non-null
 * URI, process type and identical filter instances as one request.
 */
package app.collage;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.JsonWriter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.filter.FilterType;
import app.gallery.pipeline.ViewController;
import params.BlurParams;
import params.CurveParams;
import checks.ParamChecks;

public final class PresetTask extends ViewController {
    /**
     * Image being processed; setBitmap decides whether this field holds the caller's own bitmap or
     * a copy owned by this task.
     */
    public Bitmap bitmap;
    public boolean copyBitmap;
    /**
     * Raw list of BlurParams. serialize casts each entry to BlurParams, so any other element type
     * throws ClassCastException there. The order of entries is the order written out and the order
     * equals compares; the field is final, so setFilters changes its contents in place.
     */
    public final ArrayList filters;
    public float intensity;
    public boolean preserveAspect;
    public final int processType;
    public final ArrayList presets;
    /**
     * Key for equals; while it is null, equals always falls back to the parent's comparison.
     */
    public Uri sourceUri;
    public int maxWidth = 1920;
    public int maxHeight = 1920;
    public boolean hasChanged = false;
    /** Set on a queued task that a newer equal request replaced; the pipeline then skips it. */
    public boolean mDetached = false;
    /** Whether a repeated request keeps the queued equal task alive. */
    public boolean isAttached = false;

    /**
     * The process type is fixed for the task's life, and only the value 2 lets readFromJson load
     * filters. A new task starts with intensity 1.0, no filters and bitmap copying off.
     */
    public PresetTask(RenderStage renderStage, int i) {
        super(renderStage);
        this.copyBitmap = false;
        this.intensity = 1.0f;
        this.preserveAspect = false;
        this.filters = new ArrayList();
        new ArrayList();
        this.presets = new ArrayList();
        this.processType = i;
    }

    /**
     * Missing "PRESET" array leaves the current filters untouched, while an empty array clears
     * them, because an empty list still reaches setFilters. Each element must carry a "PARAMETER"
     * object with a "curve" object; ParamChecks guards both.
     */
    public final void readFromJson(JSONObject jSONObject) {
        if (this.processType == 2) {
            JSONArray jSONArray = jSONObject.getJSONArray("PRESET");
            if (jSONArray != null) {
                int size = jSONArray.size();
                ArrayList arrayList = new ArrayList();
                for (int i10 = 0; i10 < size; i10++) {
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i10);
                    // The name under "FILTER" is read and dropped; the filter type is chosen only
                    // from the numeric filterId below.
                    jSONObject2.getString("FILTER");
                    JSONObject jSONObject3 = jSONObject2.getJSONObject("PARAMETER");
                    BlurParams blurParams = new BlurParams();
                    ParamChecks.checkNotNull(jSONObject3);
                    // fastjson's getLongValue yields 0 when the key is absent, and that 0 goes
                    // through the same matching chain.
                    long longValue = jSONObject3.getLongValue("filterId");
                    FilterType filterType = FilterType.ORIGINAL;
                    // Tests the ids in a fixed order and keeps the first FilterType whose id
                    // equals filterId; an id equal to CONTRAST's id, for example, stops at the
                    // third test.
                    if (longValue != filterType.getId()) {
                        filterType = FilterType.SHARPEN;
                        if (longValue != filterType.getId()) {
                            filterType = FilterType.CONTRAST;
                            if (longValue != filterType.getId()) {
                                filterType = FilterType.VIVIDNESS;
                                if (longValue != filterType.getId()) {
                                    filterType = FilterType.BRIGHTNESS;
                                    if (longValue != filterType.getId()) {
                                        filterType = FilterType.SATURATION;
                                        if (longValue != filterType.getId()) {
                                            filterType = FilterType.SHADOWS;
                                            if (longValue != filterType.getId()) {
                                                filterType = FilterType.EXPOSURE;
                                                if (longValue != filterType.getId()) {
                                                    filterType = FilterType.HUE;
                                                    if (longValue != filterType.getId()) {
                                                        filterType = FilterType.BLACK_WHITE;
                                                        if (longValue != filterType.getId()) {
                                                            filterType = FilterType.TEMPERATURE;
                                                            if (longValue != filterType.getId()) {
                                                                filterType = FilterType.HIGH_LIGHT_AND_SHADOW;
                                                                if (longValue != filterType.getId()) {
                                                                    filterType = FilterType.BLUR;
                                                                    if (longValue != filterType.getId()) {
                                                                        filterType = FilterType.GRAIN;
                                                                        if (longValue != filterType.getId()) {
                                                                            filterType = FilterType.LUT;
                                                                            if (longValue != filterType.getId()) {
                                                                                filterType = FilterType.SKETCH;
                                                                                if (longValue != filterType.getId()) {
                                                                                    filterType = FilterType.FOGGED;
                                                                                    if (longValue != filterType.getId()) {
                                                                                        filterType = FilterType.LEN_BLUR;
                                                                                        if (longValue != filterType.getId()) {
                                                                                            filterType = FilterType.SKIN_SMOOTH;
                                                                                            if (longValue != filterType.getId()) {
                                                                                                filterType = FilterType.SKIN_ROSY;
                                                                                                if (longValue != filterType.getId()) {
                                                                                                    filterType = FilterType.VIGNETTE;
                                                                                                    if (longValue != filterType.getId()) {
                                                                                                        filterType = FilterType.W_BALANCE;
                                                                                                        if (longValue != filterType.getId()) {
                                                                                                            filterType = FilterType.CURVES;
                                                                                                            if (longValue != filterType.getId()) {
                                                                                                                filterType = FilterType.MOSAIC;
                                                                                                                if (longValue != filterType.getId()) {
                                                                                                                    // unknown ids fall back to the original filter
                                                                                                                    filterType = FilterType.ORIGINAL;
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    blurParams.setFilterType(filterType);
                    blurParams.intensity = jSONObject3.getFloatValue("intensity");
                    blurParams.maxValue = jSONObject3.getFloatValue("maxValue");
                    blurParams.minValue = jSONObject3.getFloatValue("minValue");
                    blurParams.lut = jSONObject3.getIntValue("Lut");
                    blurParams.useSketch = jSONObject3.getBooleanValue("useSketch");
                    blurParams.colorSketch = jSONObject3.getBooleanValue("colorSketch");
                    blurParams.radius = jSONObject3.getFloatValue("radius");
                    blurParams.gradientRadius = jSONObject3.getFloatValue("gradientRadius");
                    blurParams.touchX = jSONObject3.getFloatValue("touchX");
                    blurParams.touchY = jSONObject3.getFloatValue("touchY");
                    // writeParameters writes no separate key for this value, so it is loaded from
                    // "gradientRadius" as well.
                    blurParams.secondaryGradientRadius = jSONObject3.getFloatValue("gradientRadius");
                    blurParams.amountSize = jSONObject3.getFloatValue("amountSize");
                    JSONObject jSONObject4 = jSONObject3.getJSONObject("curve");
                    CurveParams curveParams = blurParams.curve;
                    ParamChecks.checkExpressionNotNull("colorArray", jSONObject4);
                    // Throws NullPointerException here if the params object has no curve, before
                    // any channel is read.
                    curveParams.getClass();
                    // A channel key that is absent leaves that channel's existing table on the
                    // curve unchanged.
                    JSONArray jSONArray2 = jSONObject4.getJSONArray("r");
                    if (jSONArray2 != null) {
                        // Each table has a fixed 256 entries: a shorter JSON array leaves the rest
                        // at 0 (three entries fill indexes 0 to 2 only), and a longer one throws
                        // ArrayIndexOutOfBoundsException at index 256.
                        int[] iArr = new int[256];
                        int size2 = jSONArray2.size();
                        for (int i11 = 0; i11 < size2; i11++) {
                            JSONObject jSONObject5 = jSONArray2.getJSONObject(i11);
                            ParamChecks.checkExpressionNotNull("rArray.getJSONObject(i)", jSONObject5);
                            iArr[i11] = jSONObject5.getIntValue("value");
                        }
                        curveParams.red = iArr;
                    }
                    JSONArray jSONArray3 = jSONObject4.getJSONArray("g");
                    if (jSONArray3 != null) {
                        int[] iArr2 = new int[256];
                        int size3 = jSONArray3.size();
                        for (int i12 = 0; i12 < size3; i12++) {
                            JSONObject jSONObject6 = jSONArray3.getJSONObject(i12);
                            ParamChecks.checkExpressionNotNull("gArray.getJSONObject(i)", jSONObject6);
                            iArr2[i12] = jSONObject6.getIntValue("value");
                        }
                        curveParams.green = iArr2;
                    }
                    JSONArray jSONArray4 = jSONObject4.getJSONArray("b");
                    if (jSONArray4 != null) {
                        int[] iArr3 = new int[256];
                        int size4 = jSONArray4.size();
                        for (int i13 = 0; i13 < size4; i13++) {
                            JSONObject jSONObject7 = jSONArray4.getJSONObject(i13);
                            ParamChecks.checkExpressionNotNull("bArray.getJSONObject(i)", jSONObject7);
                            iArr3[i13] = jSONObject7.getIntValue("value");
                        }
                        curveParams.blue = iArr3;
                    }
                    // Parsed filters build up in a local list, so an exception partway through
                    // leaves the task's previous filters in place.
                    arrayList.add(blurParams);
                }
                // The loaded filters replace the old ones in place.
                setFilters(arrayList);
            }
        }
    }

    /**
     * Copies the entries into the task's own list, so the caller's list object is not kept.
     */
    public final void setFilters(List list) {
        this.filters.clear();
        this.filters.addAll(list);
    }

    /**
     * With z2 true the task owns its bitmap: null recycles and drops the current one, unless that
     * one is already recycled, in which case the field stays as it is. An already recycled input
     * is ignored and keeps the current bitmap. Any other input is copied into a new mutable bitmap
     * with the same config. With z2 false the reference, including null, is stored as given.
     */
    public final void setBitmap(Bitmap bitmap, boolean z2) {
        if (z2) {
            if (bitmap == null) {
                Bitmap bitmap2 = this.bitmap;
                if (bitmap2 != null && !bitmap2.isRecycled()) {
                    this.bitmap.recycle();
                    this.bitmap = null;
                    return;
                }
                return;
            }
            if (bitmap.isRecycled()) {
                return;
            }
            // The copy lets the caller recycle its own bitmap without affecting this task.
            this.bitmap = bitmap.copy(bitmap.getConfig(), true);
            return;
        }
        this.bitmap = bitmap;
    }

    public final boolean equals(Object obj) {
        // Another PresetTask counts as equal only if the URI is non-null and equal, the process
        // type matches, and the filter lists have the same size with the same instance at each
        // index. Every other case goes to the parent's equals.
        if ((obj instanceof PresetTask) && this.sourceUri != null) {
            PresetTask presetTask = (PresetTask) obj;
            if (this.sourceUri.equals(presetTask.sourceUri) && this.processType == presetTask.processType) {
                ArrayList arrayList = this.filters;
                if (arrayList.size() == presetTask.filters.size()) {
                    for (int i10 = 0; i10 < arrayList.size(); i10++) {
                        // Compares the filters by reference, so equal-valued but separate parameter
                        // objects count as different.
                        if (arrayList.get(i10) != presetTask.filters.get(i10)) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        }
        return super.equals(obj);
    }

    @Override // app.gallery.pipeline.ViewController
    public final void serialize(JsonWriter jsonWriter) throws IOException {
        // Output shape: {"ProcessType":n,"PRESET":[{"FILTER":name,"PARAMETER":{...}}]}. With an
        // empty filter list, only the ProcessType key is written.
        jsonWriter.beginObject();
        jsonWriter.name("ProcessType");
        jsonWriter.value(this.processType);
        ArrayList arrayList = this.filters;
        if (arrayList.size() > 0) {
            jsonWriter.name("PRESET");
            jsonWriter.beginArray();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                BlurParams blurParams = (BlurParams) it.next();
                // Null entries are skipped, so the written array can be shorter than the list.
                if (blurParams != null) {
                    // An IllegalStateException from the writer while writing one filter is
                    // swallowed, and the loop goes on to the next filter.
                    try {
                        jsonWriter.beginObject();
                        jsonWriter.name("FILTER");
                        jsonWriter.value(blurParams.filterType.name());
                        writeParameters(blurParams, jsonWriter);
                        jsonWriter.endObject();
                    } catch (IllegalStateException unused) {
                    }
                }
            }
            jsonWriter.endArray();
        }
        jsonWriter.endObject();
    }

    /**
     * Writes a filter's "PARAMETER" object with the keys readFromJson reads back, the curve as
     * "r"/"g"/"b" arrays of {"value"} entries.
     */
    public static void writeParameters(BlurParams params, JsonWriter writer) throws IOException {
        writer.name("PARAMETER");
        writer.beginObject();
        // readFromJson maps this id back to a FilterType; the FILTER name written by serialize is
        // only informational.
        writer.name("filterId").value(params.filterType.getId());
        writer.name("intensity").value(params.intensity);
        writer.name("maxValue").value(params.maxValue);
        writer.name("minValue").value(params.minValue);
        writer.name("Lut").value(params.lut);
        writer.name("useSketch").value(params.useSketch);
        writer.name("colorSketch").value(params.colorSketch);
        writer.name("radius").value(params.radius);
        writer.name("gradientRadius").value(params.gradientRadius);
        writer.name("touchX").value(params.touchX);
        writer.name("touchY").value(params.touchY);
        writer.name("amountSize").value(params.amountSize);
        writer.name("curve");
        writer.beginObject();
        CurveParams curve = params.curve;
        String[] names = {"r", "g", "b"};
        // Each channel table is written in full, so a 256-entry table produces 256 objects,
        // exactly what readFromJson's arrays hold. A null table throws NullPointerException in the
        // loop below.
        int[][] tables = {curve.red, curve.green, curve.blue};
        for (int c = 0; c < 3; c++) {
            writer.name(names[c]);
            writer.beginArray();
            for (int value : tables[c]) {
                writer.beginObject();
                writer.name("value").value(value);
                writer.endObject();
            }
            writer.endArray();
        }
        // The first endObject closes "curve" and the second closes "PARAMETER"; the caller closes
        // the enclosing filter object.
        writer.endObject();
        writer.endObject();
    }
}
