package app.editor.model2;

import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.Serializable;

import app.collage.RenderStage;
import json.JsonSerializable;

/** One sampled point of a brush stroke: position, stroke width there, and alpha. */
public final class StrokePoint implements Serializable, JsonSerializable {
    public float x;
    public float y;
    public float width;
    public int alpha = 255;

    public StrokePoint() {
    }

    public StrokePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final void set(float x, float y, float width) {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    public final void set(StrokePoint point) {
        this.x = point.x;
        this.y = point.y;
        this.width = point.width;
        this.alpha = point.alpha;
    }

    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("x").value(this.x);
        writer.name("y").value(this.y);
        writer.name("width").value(this.width);
        writer.name("alpha").value(this.alpha);
        writer.endObject();
    }

    @Override
    public final Void deSerialize(JSONObject json, RenderStage stage) {
        if (json != null) {
            this.x = json.getFloatValue("x");
            this.y = json.getFloatValue("y");
            this.width = json.getFloatValue("width");
            this.alpha = json.containsKey("alpha") ? json.getIntValue("alpha") : 255;
        }
        return null;
    }
}
