/*
 * Position, rotation, size and scale of one slot in a layout, fixed at construction, plus a
 * mutable index. It is written as one JSON object with those values.
 */
package app.layout.model;

import android.util.JsonWriter;

import java.io.IOException;

import json.JsonSerializable;

public final class LayoutElement implements JsonSerializable {

    public final int id;

    public final float posX;
    public final float posY;
    public final float rotate;
    public final float width;
    public final float height;
    public final float scale;

    public int index;

    public LayoutElement(int id, float x, float y, float rotate, float w, float h, float s) {
        this.id = id;
        this.posX = x;
        this.posY = y;
        this.rotate = rotate;
        this.width = w;
        this.height = h;
        this.scale = s;
    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        // Keys are capitalised except index; floats are widened to double for JsonWriter.value, so
        // 0.1f is written as 0.10000000149011612, and a NaN or infinite value makes value throw
        // unless the writer is lenient.
        writer.beginObject();
        writer.name("Id");
        writer.value(this.id);
        writer.name("X");
        writer.value(this.posX);
        writer.name("Y");
        writer.value(this.posY);
        writer.name("Rotate");
        writer.value(this.rotate);
        writer.name("Width");
        writer.value(this.width);
        writer.name("Height");
        writer.value(this.height);
        writer.name("Scale");
        writer.value(this.scale);
        writer.name("index");
        writer.value(this.index);
        writer.endObject();
    }
}
