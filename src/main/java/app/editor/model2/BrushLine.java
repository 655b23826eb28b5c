/*
 * Holds one brush stroke and converts it to and from JSON. A stroke keeps two StrokePoint lists,
 * scalar settings (colour, size, dash space, text, magic values, bounds, eraser flag) and five
 * StrokePath objects. serialize streams all of this as one object through an Android JsonWriter.
 * deSerialize reads a fastjson JSONObject of the same shape back into this existing instance,
 * handing each point and each present path to that object's own deSerialize. The key constants are
 * the only contract between the two directions.
 */
package app.editor.model2;

import android.graphics.Color;
import android.graphics.Path;
import android.util.JsonWriter;

import app.collage.RenderStage;
import app.editor.transform.StrokePath;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.brush.RecordedPath;
import json.JsonSerializable;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class BrushLine implements Serializable, JsonSerializable {
    private final String TAG = "BrushLine";
    /**
     * Keys under which serialize writes and deSerialize reads each value. Both methods use the
     * same constant, so renaming a string makes JSON written earlier lose that field when it is
     * read back.
     */
    public final String BRUSH_LINE_ID = "brush_line_id";
    public final String BRUSH_LINE_SHAPE_TYPE = "brush_line_shape_type";
    public final String BRUSH_LINE_DOWN_X = "brush_line_down_x";
    public final String BRUSH_LINE_DOWN_Y = "brush_line_down_y";
    public final String BRUSH_LINE_UP_X = "brush_line_up_x";
    public final String BRUSH_LINE_UP_Y = "brush_line_up_y";
    /**
     * Static keys are given to the StrokePath fields below when they are built, and deSerialize
     * checks for the same key before calling into the path.
     */
    public final static String BRUSH_LINE_DASH_PATH = "brush_line_dash_path";
    public final String BRUSH_LINE_DASH_SPACE = "brush_line_dash_space";
    public final static String BRUSH_LINE_LINE_PATH = "brush_line_line_path";
    public final String BRUSH_LINE_COLOR = "brush_line_color";
    public final String BRUSH_LINE_SIZE = "brush_line_size";
    public final static String BRUSH_LINE_GLOW_PATH = "brush_line_glow_path";
    public final static String BRUSH_LINE_STROKE_PATH = "brush_line_stroke_path";
    public final String BRUSH_LINE_TEXT_SIZE = "brush_line_text_size";
    public final String BRUSH_LINE_TEXT = "brush_line_text";
    public final String BRUSH_LINE_MAGIC_POSITION = "brush_line_magic_position";
    public final String BRUSH_LINE_MAGIC_SCALE = "brush_line_magic_scale";
    public final String BRUSH_LINE_LEFT_MIN = "brush_line_left_min";
    public final String BRUSH_LINE_RIGHT_MAX = "brush_line_right_max";
    public final String BRUSH_LINE_BOTTOM_MAX = "brush_line_bottom_max";
    public final String BRUSH_LINE_TOP_MIN = "brush_line_top_min";
    public final String BRUSH_LINE_IS_ERASER = "brush_line_is_eraser";
    public final static String BRUSH_LINE = "brush_line";
    public final static String BRUSH_LINE_ERASER_PATH = "brush_line_eraser_path";
    public final String BRUSH_LINE_POINTS = "brush_line_points";
    public final String BRUSH_LINE_HW_POINTS = "brush_line_hw_points";

    /**
     * Written as an array of StrokePoint objects. deSerialize clears the list before refilling it,
     * so a missing or empty array leaves it empty rather than keeping older points.
     */
    public List<StrokePoint> points = new ArrayList<>();
    /**
     * Second point list, handled exactly like points but under its own key.
     */
    public List<StrokePoint> hwPoints = new ArrayList<>();

    private int id;
    private int shapeType;

    /**
     * Not among the keys serialize writes, so after deSerialize it still holds whatever this
     * instance already had, which is a fresh RecordedPath on a new object.
     */
    private Path path = new RecordedPath();
    private float mDownX;
    private float mDownY;
    private float mUpX;
    private float mUpY;
    // 虚线
    public StrokePath mDashPath = new StrokePath(BRUSH_LINE_DASH_PATH);
    private float dashSpace;

    // 主线
    public StrokePath mLinePath = new StrokePath(BRUSH_LINE_LINE_PATH);
    /**
     * ARGB colour int. Color.RED is 0xFFFF0000; serialize writes it as the long -65536, and
     * getIntValue reads it back unchanged.
     */
    private int color = Color.RED;
    private int size = 10;
    public StrokePath mGlowPath = new StrokePath(BRUSH_LINE_GLOW_PATH);
    public StrokePath mStrokePath = new StrokePath(BRUSH_LINE_STROKE_PATH);

    private int textSize;
    private String text;

    private int magicPosition;
    private float magicScale;

    /**
     * Bounding edges of the stroke, defaulting to 0. Each edge is written and read under its own
     * key.
     */
    private float leftMin = 0;
    private float rightMax = 0;
    private float bottomMax = 0;
    private float topMin = 0;

    // 橡皮
    public StrokePath eraserPath = new StrokePath(BRUSH_LINE_ERASER_PATH);
    /**
     * isEraser is saved. eraserSize is not among the written keys, so deSerialize leaves it at its
     * current value, which is 10 on a fresh instance.
     */
    private boolean isEraser = false;
    private float eraserSize = 10;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getLeftMin() {
        return leftMin;
    }

    public void setLeftMin(float leftMin) {
        this.leftMin = leftMin;
    }

    public float getRightMax() {
        return rightMax;
    }

    public void setRightMax(float rightMax) {
        this.rightMax = rightMax;
    }

    public float getBottomMax() {
        return bottomMax;
    }

    public void setBottomMax(float bottomMax) {
        this.bottomMax = bottomMax;
    }

    public float getTopMin() {
        return topMin;
    }

    public void setTopMin(float topMin) {
        this.topMin = topMin;
    }

    public float getDashSpace() {
        return dashSpace;
    }

    public void setDashSpace(float dashSpace) {
        this.dashSpace = dashSpace;
    }

    public int getMagicPosition() {
        return magicPosition;
    }

    public void setMagicPosition(int magicPosition) {
        this.magicPosition = magicPosition;
    }

    public float getMagicScale() {
        return magicScale;
    }

    public void setMagicScale(float magicScale) {
        this.magicScale = magicScale;
    }

    public boolean isEraser() {
        return isEraser;
    }

    public void setEraser(boolean eraser) {
        isEraser = eraser;
    }

    public float getEraserSize() {
        return eraserSize;
    }

    public void setEraserSize(float eraserSize) {
        this.eraserSize = eraserSize;
    }

    /**
     * Returns the StrokePath typed as Path, as getLinePath, getGlowPath and getStrokePath also do;
     * only getDashPath returns the StrokePath type.
     */
    public Path getEraserPath() {
        return eraserPath;
    }

    public void setEraserPath(StrokePath eraserPath) {
        this.eraserPath = eraserPath;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getShapeType() {
        return shapeType;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public float getDownX() {
        return mDownX;
    }

    public void setDownX(float mDownX) {
        this.mDownX = mDownX;
    }

    public float getDownY() {
        return mDownY;
    }

    public void setDownY(float mDownY) {
        this.mDownY = mDownY;
    }

    public float getUpX() {
        return mUpX;
    }

    public void setUpX(float mUpX) {
        this.mUpX = mUpX;
    }

    public float getUpY() {
        return mUpY;
    }

    public void setUpY(float mUpY) {
        this.mUpY = mUpY;
    }



    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path mPath) {
        this.path = mPath;
    }

    public StrokePath getDashPath() {
        return mDashPath;
    }

    public void setDashPath(StrokePath mDashPath) {
        this.mDashPath = mDashPath;
    }

    public Path getLinePath() {
        return mLinePath;
    }

    public void setLinePath(StrokePath mLinePath) {
        this.mLinePath = mLinePath;
    }

    public void setGlowPath(StrokePath mGlowPath) {
        this.mGlowPath = mGlowPath;
    }

    public Path getGlowPath() {
        return mGlowPath;
    }

    public void setStrokePath(StrokePath mStrokePath) {
        this.mStrokePath = mStrokePath;
    }

    public Path getStrokePath() {
        return mStrokePath;
    }

    @Override
    public String toString() {
        // Debug text covering the points, positions, dash, line, colour, size, glow, stroke and
        // text fields. serialize does not use it.
        return "BrushLine{" +
                "points=" + points +
                ", hwPoints=" + hwPoints +
                ", id=" + id +
                ", shapeType=" + shapeType +
                ", path=" + path +
                ", mDownX=" + mDownX +
                ", mDownY=" + mDownY +
                ", mUpX=" + mUpX +
                ", mUpY=" + mUpY +
                ", mDashPath=" + mDashPath +
                ", dashSpace=" + dashSpace +
                ", mLinePath=" + mLinePath +
                ", color=" + color +
                ", size=" + size +
                ", mGlowPath=" + mGlowPath +
                ", mStrokePath=" + mStrokePath +
                ", textSize=" + textSize +
                ", text='" + text + '\'' +
                '}';
    }

    /**
     * Always false; nothing in this class tracks whether a read is in progress.
     */
    public boolean isDeSerializing() {
        return false;
    }


    // 反序列化 从json到对象
    @Override
    public Void deSerialize(JSONObject brushLineJson, RenderStage stage) {
        // A null object leaves every field untouched. The Void result is null on every path.
        if (brushLineJson == null) {
            return null;
        }
        // fastjson's getJSONArray yields null for an absent key, and the null check turns that
        // into an empty list. Each entry becomes a new StrokePoint filled by its own deSerialize
        // with the same stage.
        JSONArray pointsArray = brushLineJson.getJSONArray(BRUSH_LINE_POINTS);
        points.clear();
        if (pointsArray != null && pointsArray.size() > 0) {
            for (int i = 0; i < pointsArray.size(); i++) {
                JSONObject pointObject = pointsArray.getJSONObject(i);
                StrokePoint strokePoint = new StrokePoint();
                strokePoint.deSerialize(pointObject, stage);
                points.add(strokePoint);
            }
        }

        JSONArray hwPointsArray = brushLineJson.getJSONArray(BRUSH_LINE_HW_POINTS);
        hwPoints.clear();
        if (hwPointsArray != null && hwPointsArray.size() > 0) {
            for (int i = 0; i < hwPointsArray.size(); i++) {
                JSONObject hwPointObject = hwPointsArray.getJSONObject(i);
                StrokePoint strokePoint = new StrokePoint();
                strokePoint.deSerialize(hwPointObject, stage);
                hwPoints.add(strokePoint);
            }
        }

        // getIntValue, getFloatValue and getBooleanValue return 0 or false for absent keys, so a
        // missing scalar is reset rather than kept. Floats were written as doubles: 0.1f goes out
        // as 0.10000000149011612, and getFloatValue narrows it back to exactly 0.1f.
        this.id = brushLineJson.getIntValue(BRUSH_LINE_ID);
        this.shapeType = brushLineJson.getIntValue(BRUSH_LINE_SHAPE_TYPE);
        this.mDownX = brushLineJson.getFloatValue(BRUSH_LINE_DOWN_X);
        this.mDownY = brushLineJson.getFloatValue(BRUSH_LINE_DOWN_Y);
        this.mUpX = brushLineJson.getFloatValue(BRUSH_LINE_UP_X);
        this.mUpY = brushLineJson.getFloatValue(BRUSH_LINE_UP_Y);
        this.dashSpace = brushLineJson.getFloatValue(BRUSH_LINE_DASH_SPACE);
        this.color = brushLineJson.getIntValue(BRUSH_LINE_COLOR);
        // Size and magic position are read with getInteger, whose boxed Integer is unboxed on
        // assignment. Their keys must be present, or the unboxing throws NullPointerException.
        this.size = brushLineJson.getInteger(BRUSH_LINE_SIZE);
        this.textSize = brushLineJson.getIntValue(BRUSH_LINE_TEXT_SIZE);
        // getString returns null both for a missing key and for the JSON null that serialize
        // writes when text is null.
        this.text = brushLineJson.getString(BRUSH_LINE_TEXT);
        this.magicPosition = brushLineJson.getInteger(BRUSH_LINE_MAGIC_POSITION);
        this.magicScale = brushLineJson.getFloatValue(BRUSH_LINE_MAGIC_SCALE);
        this.leftMin = brushLineJson.getFloatValue(BRUSH_LINE_LEFT_MIN);
        this.rightMax = brushLineJson.getFloatValue(BRUSH_LINE_RIGHT_MAX);
        this.bottomMax = brushLineJson.getFloatValue(BRUSH_LINE_BOTTOM_MAX);
        this.topMin = brushLineJson.getFloatValue(BRUSH_LINE_TOP_MIN);
        this.isEraser = brushLineJson.getBooleanValue(BRUSH_LINE_IS_ERASER);

        // Each path reads from the whole brush-line object, not from a sub-object, and only when
        // its own key exists. Otherwise the path keeps its prior contents.
        if (brushLineJson.containsKey(BRUSH_LINE_DASH_PATH)) {
            mDashPath.deSerialize(brushLineJson, stage);
        }
        if (brushLineJson.containsKey(BRUSH_LINE_LINE_PATH)) {
            mLinePath.deSerialize(brushLineJson, stage);
        }
        if (brushLineJson.containsKey(BRUSH_LINE_GLOW_PATH)) {
            mGlowPath.deSerialize(brushLineJson, stage);
        }
        if (brushLineJson.containsKey(BRUSH_LINE_STROKE_PATH)) {
            mStrokePath.deSerialize(brushLineJson, stage);
        }
        if (brushLineJson.containsKey(BRUSH_LINE_ERASER_PATH)) {
            eraserPath.deSerialize(brushLineJson, stage);
        }
        return null;
    }

    @Override
    public String getSerializationName() {
        return "BrushLine";
    }

    // 序列化 从对象到json
    @Override
    public void serialize(JsonWriter brushLineWriter) throws IOException {
        // beginObject and endObject must pair. Each name call must be followed by exactly one
        // value or nested structure, or JsonWriter throws IllegalStateException.
        brushLineWriter.beginObject();

        // Point arrays are left out when empty. deSerialize reads an absent array as an empty
        // list, so both forms come back the same.
        if (points != null && points.size() > 0) {
            brushLineWriter.name(BRUSH_LINE_POINTS);
            brushLineWriter.beginArray();
            for (int i = 0; i < points.size(); i++) {
                StrokePoint strokePoint = points.get(i);
                strokePoint.serialize(brushLineWriter);
            }
            brushLineWriter.endArray();
        }

        if (hwPoints != null && hwPoints.size() > 0) {
            brushLineWriter.name(BRUSH_LINE_HW_POINTS);
            brushLineWriter.beginArray();
            for (int i = 0; i < hwPoints.size(); i++) {
                StrokePoint strokePoint = hwPoints.get(i);
                strokePoint.serialize(brushLineWriter);
            }
            brushLineWriter.endArray();
        }

        // value(int) widens to long and value(float) to double. Numbers are therefore written at
        // double precision and narrowed again on reading.
        brushLineWriter.name(BRUSH_LINE_ID);
        brushLineWriter.value(this.id);

        brushLineWriter.name(BRUSH_LINE_SHAPE_TYPE);
        brushLineWriter.value(this.shapeType);

        brushLineWriter.name(BRUSH_LINE_DOWN_X);
        brushLineWriter.value(this.mDownX);

        brushLineWriter.name(BRUSH_LINE_DOWN_Y);
        brushLineWriter.value(this.mDownY);

        brushLineWriter.name(BRUSH_LINE_UP_X);
        brushLineWriter.value(this.mUpX);

        brushLineWriter.name(BRUSH_LINE_UP_Y);
        brushLineWriter.value(this.mUpY);

        brushLineWriter.name(BRUSH_LINE_DASH_SPACE);
        brushLineWriter.value(this.dashSpace);

        brushLineWriter.name(BRUSH_LINE_COLOR);
        brushLineWriter.value(this.color);

        brushLineWriter.name(BRUSH_LINE_SIZE);
        brushLineWriter.value(this.size);

        brushLineWriter.name(BRUSH_LINE_TEXT_SIZE);
        brushLineWriter.value(this.textSize);

        brushLineWriter.name(BRUSH_LINE_TEXT);
        // A null text makes JsonWriter write a JSON null for this key.
        brushLineWriter.value(this.text);

        brushLineWriter.name(BRUSH_LINE_MAGIC_POSITION);
        brushLineWriter.value(this.magicPosition);

        brushLineWriter.name(BRUSH_LINE_MAGIC_SCALE);
        brushLineWriter.value(this.magicScale);

        brushLineWriter.name(BRUSH_LINE_LEFT_MIN);
        brushLineWriter.value(this.leftMin);

        brushLineWriter.name(BRUSH_LINE_RIGHT_MAX);
        brushLineWriter.value(this.rightMax);

        brushLineWriter.name(BRUSH_LINE_BOTTOM_MAX);
        brushLineWriter.value(this.bottomMax);

        brushLineWriter.name(BRUSH_LINE_TOP_MIN);
        brushLineWriter.value(this.topMin);

        brushLineWriter.name(BRUSH_LINE_IS_ERASER);
        brushLineWriter.value(this.isEraser);

        // Each path receives the writer while this object is still open. An empty path is skipped,
        // so its key is absent and deSerialize leaves the matching field alone.
        if (!mDashPath.isEmpty()) {
            mDashPath.serialize(brushLineWriter);
        }
        if (!mLinePath.isEmpty()) {
            mLinePath.serialize(brushLineWriter);
        }
        if (!mGlowPath.isEmpty()) {
            mGlowPath.serialize(brushLineWriter);
        }
        if (!mStrokePath.isEmpty()) {
            mStrokePath.serialize(brushLineWriter);
        }

        if (!eraserPath.isEmpty()) {
            eraserPath.serialize(brushLineWriter);
        }

        brushLineWriter.endObject();
    }
}
