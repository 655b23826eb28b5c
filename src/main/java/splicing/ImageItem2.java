/*
 * Describes one image slot of a splicing layout: its padding, a top icon with its margins and
 * alignment, an optional border, and nested lists of cover icons and text blocks. serialize opens
 * one JSON object and lets LayoutElement add its fields into it. It then adds the slot fields and
 * the two nested arrays.
 */
package splicing;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import template.LayoutElement;

public final class ImageItem2 extends LayoutElement {
    
    public final float paddingLeft;
    public final float paddingRight;
    public final float paddingTop;
    public final int index;
    public final float iconMarginTop;
    public final float iconMarginLeft;
    public final String topAlign;
    public final String iconTop;
    public final boolean showTop;
    public boolean showBorder = false;
    public final String imageBorderColor;
    public final float imageBorderSize;
    public final float imageBorderRoundSize;
    public final List imageCovers;
    public final List imageTexts;


    /**
     * The first six arguments go to LayoutElement together with a fixed 1, and i becomes the
     * separate index field, distinct from index2. The two lists are stored as given, not copied,
     * so the caller's later changes to them appear in the output.
     */
    public ImageItem2(int index2, float f, float f2, float f3, float f4, float f5, float f6, float f7, float f8, int i, float f9, float f10, String str, String str2, boolean z, boolean z2, String str3, float f11, float f12, ArrayList imageCoverList, ArrayList imageTextList) {
        super(index2,f,f2,f3,f4,f5,1);
        this.paddingLeft = f6;
        this.paddingRight = f7;
        this.paddingTop = f8;
        this.index = i;
        this.iconMarginTop = f9;
        this.iconMarginLeft = f10;
        this.topAlign = str;
        this.iconTop = str2;
        this.showTop = z;
        this.showBorder = z2;
        this.imageBorderColor = str3;
        this.imageBorderSize = f11;
        this.imageBorderRoundSize = f12;
        this.imageCovers = imageCoverList;
        this.imageTexts = imageTextList;
    }

    @Override
    public final void serialize(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        // Called after beginObject, so the superclass writes its name/value pairs into this object
        // rather than into a separate one.
        super.serialize(jsonWriter);
        jsonWriter.name("paddingLeft");
        jsonWriter.value(paddingLeft);
        jsonWriter.name("paddingRight");
        jsonWriter.value(paddingRight);
        jsonWriter.name("paddingTop");
        jsonWriter.value(paddingTop);
        jsonWriter.name("index");
        jsonWriter.value(index);
        jsonWriter.name("IconTop");
        jsonWriter.value(iconTop);
        jsonWriter.name("TopAlign");
        jsonWriter.value(topAlign);
        jsonWriter.name("IconMarginTop");
        jsonWriter.value(iconMarginTop);
        jsonWriter.name("IconMarginLeft");
        jsonWriter.value(iconMarginLeft);
        jsonWriter.name("ShowTop");
        jsonWriter.value(showTop);
        // Key casing varies from field to field, as here and for ImageBorderColor below, so each
        // name must be kept exactly as written.
        jsonWriter.name("isShowBorder");
        jsonWriter.value(showBorder);
        jsonWriter.name("ImageBorderColor");
        jsonWriter.value(imageBorderColor);
        jsonWriter.name("ImageBorderSize");
        jsonWriter.value(imageBorderSize);
        jsonWriter.name("ImageBorderRoundSize");
        jsonWriter.value(imageBorderRoundSize);
        jsonWriter.name("ImageCover");
        jsonWriter.beginArray();
        // Covers and texts are written in list order; each element must be an ImageCover or an
        // ImageText respectively, or the cast throws.
        Iterator it = imageCovers.iterator();
        while (it.hasNext()) {
            ((ImageCover) it.next()).serialize(jsonWriter);
        }
        jsonWriter.endArray();
        jsonWriter.name("ImageText");
        jsonWriter.beginArray();
        Iterator it2 = imageTexts.iterator();
        while (it2.hasNext()) {
            ((ImageText) it2.next()).serialize(jsonWriter);
        }
        jsonWriter.endArray();
        jsonWriter.endObject();
    }
}
