/*
 * Base for positioned layout elements: id, position, rotation and size, plus a variant number.
 * serialize writes these six values as bare name and value pairs, and subclasses wrap that call in
 * their own JSON object and append their own fields.
 */
package template;

import android.util.JsonWriter;

import java.io.IOException;

import json.JsonSerializable;

public abstract class LayoutElement implements JsonSerializable {
    public final float height;
    public final float width;
    public final float rotation;
    public final float posY;
    public final float posX;
    public final int id;
    /**
     * Stored as given; 0 is what ImageElement and TextElement pass.
     */
    public final int variant;

    /**
     * Whichever branch runs, every field takes its argument unchanged.
     */
    public LayoutElement(int id, float x, float y, float rotate, float width, float height, int variant) {
        this.variant = variant;
        if (variant != 1) {
            this.id = id;
            this.posX = x;
            this.posY = y;
            this.rotation = rotate;
            this.width = width;
            this.height = height;
        } else {
            this.id = id;
            this.posX = x;
            this.posY = y;
            this.rotation = rotate;
            this.width = width;
            this.height = height;
        }
    }

    @Override
    public void serialize(JsonWriter jsonWriter) throws IOException {
        float height = this.height;
        float width = this.width;
        float rotation = this.rotation;
        float posY = this.posY;
        float posX = this.posX;
        int id = this.id;
        switch (this.variant) {
            case 0:
                jsonWriter.name("Id");
                jsonWriter.value(id);
                jsonWriter.name("X");
                jsonWriter.value(posX);
                jsonWriter.name("Y");
                jsonWriter.value(posY);
                jsonWriter.name("Rotate");
                jsonWriter.value(rotation);
                jsonWriter.name("Width");
                jsonWriter.value(width);
                jsonWriter.name("Height");
                jsonWriter.value(height);
                return;
            default:
                jsonWriter.name("Id");
                jsonWriter.value(id);
                jsonWriter.name("X");
                jsonWriter.value(posX);
                jsonWriter.name("Y");
                jsonWriter.value(posY);
                jsonWriter.name("Rotate");
                jsonWriter.value(rotation);
                jsonWriter.name("Width");
                jsonWriter.value(width);
                jsonWriter.name("Height");
                jsonWriter.value(height);
        }
    }
}
