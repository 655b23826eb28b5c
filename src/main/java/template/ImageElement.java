/*
 * Image slot in a layout. It carries only id, position, rotation and size, and writes them as one
 * JSON object through the shared base fields.
 */
package template;

import android.util.JsonWriter;

import java.io.IOException;

public final class ImageElement extends LayoutElement {
    public ImageElement(int id, float x, float y, float rotate, float width, float height) {
        super(id, x, y, rotate, width, height, 0);
    }

    @Override
    public final void serialize(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        super.serialize(jsonWriter);
        jsonWriter.endObject();
    }
}
