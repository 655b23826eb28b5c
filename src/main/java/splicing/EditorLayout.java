/*
 * Holds one splicing layout: its size, its background, and the image slots, text items and path
 * shapes placed on it. It writes these out as JSON. Several fields are second names for the same
 * value or the same list, set once in the constructor, so code that reads either name sees one
 * shared state. serialize walks the three lists in order and lets each element write itself, so
 * each element must be the item type its list expects. addByClass keeps a separate per-class store
 * that serialize does not write.
 */
package splicing;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.shape.EffectSet;
import json.JsonSerializable;
import collection.IndexedList;

public final class EditorLayout implements JsonSerializable {
    
    /**
     * Both id and layoutId take the constructor argument, so they are always equal; only id is
     * written by serialize.
     */
    public final int id;
    /** The id under the name the splicing cover writes. */
    public final int layoutId;
    public final ArrayList images;
    public final ArrayList pathShapes;
    /**
     * Keyed by an object's runtime Class, with each value an EffectSet; addByClass is the only
     * method here that fills it.
     */
    public final HashMap typeHandlers;
    public final ArrayList texts;
    public String backgroundColor;
    public String backgroundImage;
    public float bottomHeight;
    public int height;
    public String layoutName;
    public float topHeight;
    public int width;
    public boolean isDirty = false;
    public String icon;
    public boolean useTemplates;
    /** The path shapes and image slots under the names the template observer reads. */
    public final ArrayList shapes;
    public final ArrayList elements;
    /** 0 colour, 1 image. */
    public int backgroundType;

    public EditorLayout(int i) {
        this.backgroundColor = "#ffffff";
        this.backgroundImage = "";
        this.images = new ArrayList();
        this.texts = new ArrayList();
        this.pathShapes = new ArrayList();
        // shapes and elements are bound to the same list objects as pathShapes and images, so
        // anything added through one name is visible through the other.
        this.shapes = this.pathShapes;
        this.elements = this.images;
        this.id = i;
        this.layoutId = i;
        this.typeHandlers = new HashMap();
    }

    /**
     * Appends layoutName to the layouts asset folder; if layoutName is still null, string
     * concatenation appends the text null.
     */
    public final String getAssetUrl() {
        return "file:///android_asset/editor_splicing/layouts2/" + this.layoutName;
    }

    // Stores the object in a per-class set, creating the set on first use.
    public final void addByClass(int i, Object obj) {
        IndexedList fxSet;
        Class<?> cls = obj.getClass();
        HashMap map = this.typeHandlers;
        // The cast assumes every value in typeHandlers is an EffectSet, which holds because this
        // method is the only writer of the map in this class.
        EffectSet effectSet = (EffectSet) map.get(cls);
        if (effectSet == null) {
            EffectSet newSet = new EffectSet();
            fxSet = newSet;
            map.put(cls, newSet);
        } else {
            fxSet = effectSet;
        }
        // EffectSet is used as an IndexedList here, so put stores obj under key i in its class's
        // own set; objects of different classes that share an i land in different sets.
        fxSet.put(i, obj);
    }

    @Override
    public final void serialize(JsonWriter jsonWriter) throws IOException {
        // A field name is written before the object opens, so the caller must already have an
        // enclosing JSON object open.
        jsonWriter.name("Layout");
        jsonWriter.beginObject();
        jsonWriter.name("Id");
        jsonWriter.value(this.id);
        jsonWriter.name("Width");
        jsonWriter.value(this.width);
        jsonWriter.name("Height");
        jsonWriter.value(this.height);
        jsonWriter.name("BackgroundColor");
        jsonWriter.value(this.backgroundColor);
        jsonWriter.name("BackgroundImage");
        jsonWriter.value(this.backgroundImage);
        jsonWriter.name("TopHeight");
        jsonWriter.value(this.topHeight);
        jsonWriter.name("BottomHeight");
        jsonWriter.value(this.bottomHeight);
        jsonWriter.name("Image");
        jsonWriter.beginArray();
        // Each list is written in insertion order; an element of the wrong type fails the cast
        // with a ClassCastException partway through the output.
        Iterator it = this.images.iterator();
        while (it.hasNext()) {
            ((ImageItem2) it.next()).serialize(jsonWriter);
        }
        jsonWriter.endArray();
        jsonWriter.name("Text");
        jsonWriter.beginArray();
        Iterator it2 = this.texts.iterator();
        while (it2.hasNext()) {
            ((TextItem) it2.next()).serialize(jsonWriter);
        }
        jsonWriter.endArray();
        jsonWriter.name("PathShape");
        jsonWriter.beginArray();
        Iterator it3 = this.pathShapes.iterator();
        while (it3.hasNext()) {
            ((PathShape) it3.next()).serialize(jsonWriter);
        }
        jsonWriter.endArray();
        jsonWriter.endObject();
    }
}
