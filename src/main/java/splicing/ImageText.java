/*
 * Describes one text block placed on an image slot: its content, styling, size limits, position
 * and content type. It is written as a JSON object whose keys mostly carry an ImageText prefix.
 */
package splicing;

import android.util.JsonWriter;

import java.io.IOException;

import json.JsonSerializable;

public final class ImageText implements JsonSerializable {
    public final int id;
    public final String textAlign;
    public final String textColor;
    public final float textSize;
    public boolean isImageChange;
    public final String textFont;
    public final float textHeight;
    public final float maxWidth;
    public final int textLong;
    /** The text length limit under the name the splicing cover reads. */
    public final int maxLength;
    public final float marginLeft;
    public final float marginTop;
    public final String positionAlign;
    public final int contentType;
    public final String special;
    /**
     * content and isImageChange are the only mutable fields, so serialize writes the current text
     * and change flag.
     */
    public String content;

    /**
     * The arguments are, in order: id, content, align, color, size, change flag, font, max width,
     * text height, length limit, left and top margins, position align, content type and special.
     * The length limit is stored as both textLong and maxLength.
     */
    public ImageText(int i, String str, String str2, String str3, float f, boolean z, String str4, float f2, float f3, int i2, float f4, float f5, String str5, int i3, String str6) {
        this.id = i;
        this.content = str;
        this.textAlign = str2;
        this.textColor = str3;
        this.textSize = f;
        this.isImageChange = z;
        this.textFont = str4;
        this.maxWidth = f2;
        this.textHeight = f3;
        this.textLong = i2;
        this.maxLength = i2;
        this.marginLeft = f4;
        this.marginTop = f5;
        this.positionAlign = str5;
        this.contentType = i3;
        this.special = str6;
    }

    @Override
    public final void serialize(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("ImageContent");
        jsonWriter.value(this.content);
        jsonWriter.name("ImageTextAlign");
        jsonWriter.value(this.textAlign);
        jsonWriter.name("ImageTextColor");
        jsonWriter.value(this.textColor);
        jsonWriter.name("ImageTextSize");
        jsonWriter.value(this.textSize);
        jsonWriter.name("IsImageChange");
        jsonWriter.value(this.isImageChange);
        jsonWriter.name("ImageTextFont");
        jsonWriter.value(this.textFont);
        jsonWriter.name("ImageTextHeight");
        jsonWriter.value(this.textHeight);
        jsonWriter.name("ImageTextLong");
        jsonWriter.value(this.textLong);
        jsonWriter.name("ImageTextMaxWidth");
        jsonWriter.value(this.maxWidth);
        jsonWriter.name("ImageTextMarginLeft");
        jsonWriter.value(this.marginLeft);
        jsonWriter.name("ImageTextMarginTop");
        jsonWriter.value(this.marginTop);
        jsonWriter.name("ImageTextPositionAlign");
        jsonWriter.value(this.positionAlign);
        // The id goes out under imageTextId, lower-case unlike the other keys; maxLength is not
        // written because textLong carries the same value.
        jsonWriter.name("imageTextId");
        jsonWriter.value(this.id);
        jsonWriter.name("ImageTextContentType");
        jsonWriter.value(this.contentType);
        jsonWriter.name("ImageTextSpecial");
        jsonWriter.value(this.special);
        jsonWriter.endObject();
    }
}
