/*
 * Describes one layout template: its id and size, separate lists of image, text and path elements,
 * and an index of elements grouped by class. serialize writes a "Layout" member holding Id, Width
 * and Height, then the Image, Text and PathShape arrays in that order, each element writing its
 * own object. shapes is the same list object as pathElements, so adding to either shows in both.
 */
package template;

import android.util.JsonWriter;

import app.shape.EffectSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import json.JsonSerializable;

public final class LayoutDocument implements JsonSerializable {

    public final int id;
    public int width;
    public int height;
    public final ArrayList imageElements;
    public final ArrayList textElements;
    public final ArrayList pathElements;
    /**
     * Maps each element's runtime class to an EffectSet of that class's elements, filled by
     * addElement.
     */
    public final HashMap elementsByClass;
    public String name;
    public String tag;
    public String icon;
    public String shapeCount;
    /** The path elements under the name the template observer reads. */
    public final ArrayList shapes;

    public LayoutDocument(int id) {
        this.imageElements = new ArrayList();
        this.textElements = new ArrayList();
        this.pathElements = new ArrayList();
        this.shapes = this.pathElements;
        this.id = id;
        this.elementsByClass = new HashMap();
    }

    /**
     * The first element of a class creates that class's EffectSet; later ones go into the same set
     * under the given index. A null element throws NullPointerException at getClass.
     */
    public final void addElement(int index, Object element) {
        Class cls = element.getClass();
        HashMap map = this.elementsByClass;
        EffectSet set = (EffectSet) map.get(cls);
        if (set == null) {
            set = new EffectSet();
            map.put(cls, set);
        }
        set.put(index, element);
    }

    @Override
    public final void serialize(JsonWriter jsonWriter) throws IOException {
        // Starts with a name, so the writer must already be inside an open JSON object that the
        // caller opens and closes.
        jsonWriter.name("Layout");
        jsonWriter.beginObject();
        jsonWriter.name("Id");
        jsonWriter.value(this.id);
        jsonWriter.name("Width");
        jsonWriter.value(this.width);
        jsonWriter.name("Height");
        jsonWriter.value(this.height);
        ArrayList arrayList = this.imageElements;
        // The Image, Text and PathShape arrays are always written, empty ones too, as the saved
        // layer is read back with them.
        if (arrayList != null) {
            jsonWriter.name("Image");
            jsonWriter.beginArray();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ( (ImageElement) it.next() ).serialize(jsonWriter);
            }
            jsonWriter.endArray();
            jsonWriter.name("Text");
            jsonWriter.beginArray();
            Iterator it2 = this.textElements.iterator();
            while (it2.hasNext()) {
                ( (TextElement) it2.next() ).serialize(jsonWriter);
            }
            jsonWriter.endArray();
            jsonWriter.name("PathShape");
            jsonWriter.beginArray();
            Iterator it3 = this.pathElements.iterator();
            while (it3.hasNext()) {
                ( (PathElement) it3.next() ).serialize(jsonWriter);
            }
            jsonWriter.endArray();
        }
        jsonWriter.endObject();
    }
}
