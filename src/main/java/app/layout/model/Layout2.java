/*
 * Model of one collage layout template: an id, a list of LayoutElement slots, and the folder and
 * name that locate its asset file. It is written to JSON as a named "Layout" member.
 */
package app.layout.model;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import json.JsonSerializable;

public final class Layout2 implements JsonSerializable {

    public final int id;
    public final ArrayList lines = new ArrayList<>();
    /** The same list under the name the template observer reads. */
    public final ArrayList elements = lines;
    public final HashMap attributes;

    public String name;
    public String folder;

    public Layout2(int id) {
        this.id = id;
        this.attributes = new HashMap();
    }

    public String getAssetPath() {
        return "file:///android_asset/editor_free/layouts_" + folder + "/" + name;
    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        // Writes a name before beginObject, so the caller must already have an object open in the
        // writer.
        writer.name("Layout");
        writer.beginObject();
        writer.name("Id");
        writer.value(this.id);
        // The Line array is left out entirely when the list is empty; every item must be a
        // LayoutElement or the cast in the loop fails.
        if (this.lines.size() > 0) {
            writer.name("Line");
            {
                writer.beginArray();
                for (Object item : this.lines) {
                    ((LayoutElement)item).serialize(writer);
                }

                writer.endArray();
            }
        }
        writer.endObject();
    }

}
