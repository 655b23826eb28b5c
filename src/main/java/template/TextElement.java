/*
 * Text slot in a layout: the base position fields plus style, content and edit flags. serialize
 * wraps the base fields and then these extra keys in one JSON object.
 */
package template;

import android.util.JsonWriter;

import java.io.IOException;

public final class TextElement extends LayoutElement {

    /**
     * Written as IsEdit.
     */
    public final boolean editable;
    public final int contentType;
    public final int maxWidth;
    public final String align;
    public final int size;
    public final int textLong;
    public final String textFont;
    public final String timeType;
    public final String color;
    /**
     * Mutable, unlike most fields, and written as IsChange.
     */
    public boolean changed;

    /**
     * Mutable text; JsonWriter writes a null string as JSON null.
     */
    public String content;

    public TextElement(int id, float x, float y, float rotate, float width, float height, int size, String color, String textFont, String content, int contentType, String timeType, int textLong, String align, boolean editable, boolean changed, int maxWidth) {
        super(id, x, y, rotate, width, height, 0);
        this.size = size;
        this.color = color;
        this.textFont = textFont;
        this.content = content;
        this.contentType = contentType;
        this.timeType = timeType;
        this.textLong = textLong;
        this.align = align;
        this.editable = editable;
        this.changed = changed;
        this.maxWidth = maxWidth;
    }

    @Override
    public final void serialize(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        // Base keys come first inside the object this method opens; the extra keys follow in the
        // fixed order Size, Color, TextFont, Content, TimeType, ContentType, TextLong, Align,
        // IsEdit, IsChange, MaxWidth.
        super.serialize(jsonWriter);
        jsonWriter.name("Size");
        jsonWriter.value(this.size);
        jsonWriter.name("Color");
        jsonWriter.value(this.color);
        jsonWriter.name("TextFont");
        jsonWriter.value(this.textFont);
        jsonWriter.name("Content");
        jsonWriter.value(this.content);
        jsonWriter.name("TimeType");
        jsonWriter.value(this.timeType);
        jsonWriter.name("ContentType");
        jsonWriter.value(this.contentType);
        jsonWriter.name("TextLong");
        jsonWriter.value(this.textLong);
        jsonWriter.name("Align");
        jsonWriter.value(this.align);
        jsonWriter.name("IsEdit");
        jsonWriter.value(this.editable);
        jsonWriter.name("IsChange");
        jsonWriter.value(this.changed);
        jsonWriter.name("MaxWidth");
        jsonWriter.value(this.maxWidth);
        jsonWriter.endObject();
    }
}
