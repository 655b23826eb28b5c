/*
 * Describes one text element of a splicing layout, with its font, colour, size, content, length
 * limit and edit flags. It writes these as a JSON object after the fields LayoutElement
 * contributes. Many values are stored twice under second names.
 */
package splicing;

import android.util.JsonWriter;

import java.io.IOException;

import template.LayoutElement;

public final class TextItem extends LayoutElement {
    
    public final int size;
    public final String color;
    public final String textFont;
    public final String timeType;
    /**
     * text and edited can change after construction, and serialize writes their current values as
     * Content and IsChange; the alias fields are not written.
     */
    public String text;
    public final int contentType;
    public final int textLong;
    public final String align;
    public final boolean isEdit;
    public boolean edited;
    public final int maxWidth;
    /** The same values under the names the splicing cover reads. */
    public final int textSize;
    public final String textColor;
    public final String font;
    public final String dateFormat;
    public final float positionX;
    public final float positionY;
    public final float textHeight;
    public final float defaultWidth;
    public final boolean editable;
    public final int maxLength;

    /**
     * f, f2, f4 and f5 also become positionX, positionY, defaultWidth and textHeight, while f3
     * goes only to LayoutElement. i2, str, str2, str4, i4 and z are copied into textSize,
     * textColor, font, dateFormat, maxLength and editable.
     */
    public TextItem(int i, float f, float f2, float f3, float f4, float f5, int i2, String str, String str2, String str3, int i3, String str4, int i4, String str5, boolean z, boolean z2, int i5) {
        super(i,f,f2,f3,f4,f5,1);
        
        this.size = i2;
        this.color = str;
        this.textFont = str2;
        this.text = str3;
        this.contentType = i3;
        this.timeType = str4;
        this.textLong = i4;
        this.align = str5;
        this.isEdit = z;
        this.edited = z2;
        this.maxWidth = i5;
        this.textSize = i2;
        this.textColor = str;
        this.font = str2;
        this.dateFormat = str4;
        this.positionX = f;
        this.positionY = f2;
        this.textHeight = f5;
        this.defaultWidth = f4;
        this.editable = z;
        this.maxLength = i4;
    }

    @Override
    public final void serialize(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        // Runs inside the object just opened, so the superclass fields and these fields share one
        // JSON object.
        super.serialize(jsonWriter);
        jsonWriter.name("Size");
        jsonWriter.value(size);
        jsonWriter.name("Color");
        jsonWriter.value(color);
        jsonWriter.name("TextFont");
        jsonWriter.value(textFont);
        jsonWriter.name("Content");
        jsonWriter.value(text);
        jsonWriter.name("TimeType");
        jsonWriter.value(timeType);
        jsonWriter.name("ContentType");
        jsonWriter.value(contentType);
        jsonWriter.name("TextLong");
        jsonWriter.value(textLong);
        jsonWriter.name("Align");
        jsonWriter.value(align);
        jsonWriter.name("IsEdit");
        jsonWriter.value(isEdit);
        jsonWriter.name("IsChange");
        jsonWriter.value(edited);
        jsonWriter.name("MaxWidth");
        jsonWriter.value(maxWidth);
        jsonWriter.endObject();
    }
}
