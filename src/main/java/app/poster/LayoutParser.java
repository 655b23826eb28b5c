package app.poster;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import splicing.ImageCover;
import splicing.ImageItem2;
import splicing.ImageText;
import splicing.TextItem;
import template.ImageElement;
import template.TextElement;

/**
 * Reads the layout elements of saved poster and splicing projects and of the layout configs; the
 * keys are the ones the elements' serialize methods write.
 */
public final class LayoutParser {

    private LayoutParser() {
    }

    /** A poster image slot. */
    public static ImageElement parseImageElement(JSONObject json) {
        return new ImageElement(json.getIntValue("Id"), json.getFloatValue("X"), json.getFloatValue("Y"),
                json.getFloatValue("Rotate"), json.getFloatValue("Width"), json.getFloatValue("Height"));
    }

    /** A poster text, e.g. a cover title or a date. */
    public static TextElement parseTextElement(JSONObject json) {
        return new TextElement(json.getIntValue("Id"), json.getFloatValue("X"), json.getFloatValue("Y"),
                json.getFloatValue("Rotate"), json.getFloatValue("Width"), json.getFloatValue("Height"),
                json.getIntValue("Size"), json.getString("Color"), json.getString("TextFont"),
                json.getString("Content"), json.getIntValue("ContentType"), json.getString("TimeType"),
                json.getIntValue("TextLong"), json.getString("Align"), json.getBooleanValue("IsEdit"),
                json.getBooleanValue("IsChange"), json.getIntValue("MaxWidth"));
    }

    /** A splicing image slot with its covers and texts. */
    public static ImageItem2 parseSplicingImage(JSONObject json) {
        ArrayList covers = new ArrayList();
        JSONArray coverArray = json.getJSONArray("ImageCover");
        if (coverArray != null) {
            for (int i = 0; i < coverArray.size(); i++) {
                JSONObject c = coverArray.getJSONObject(i);
                covers.add(new ImageCover(c.getString("ImageIcon"), c.getString("ImageAlign"),
                        c.getIntValue("ImageCoverRotate"), c.getFloatValue("MarginLeft"),
                        c.getFloatValue("MarginRight"), c.getFloatValue("MarginTop"), c.getString("Special")));
            }
        }
        ArrayList texts = new ArrayList();
        JSONArray textArray = json.getJSONArray("ImageText");
        if (textArray != null) {
            for (int i = 0; i < textArray.size(); i++) {
                JSONObject t = textArray.getJSONObject(i);
                texts.add(new ImageText(t.getIntValue("imageTextId"), t.getString("ImageContent"),
                        t.getString("ImageTextAlign"), t.getString("ImageTextColor"), t.getFloatValue("ImageTextSize"),
                        t.getBooleanValue("IsImageChange"), t.getString("ImageTextFont"),
                        t.getFloatValue("ImageTextMaxWidth"), t.getFloatValue("ImageTextHeight"),
                        t.getIntValue("ImageTextLong"), t.getFloatValue("ImageTextMarginLeft"),
                        t.getFloatValue("ImageTextMarginTop"), t.getString("ImageTextPositionAlign"),
                        t.getIntValue("ImageTextContentType"), t.getString("ImageTextSpecial")));
            }
        }
        return new ImageItem2(json.getIntValue("Id"), json.getFloatValue("X"), json.getFloatValue("Y"),
                json.getFloatValue("Rotate"), json.getFloatValue("Width"), json.getFloatValue("Height"),
                json.getFloatValue("paddingLeft"), json.getFloatValue("paddingRight"), json.getFloatValue("paddingTop"),
                json.getIntValue("index"), json.getFloatValue("IconMarginTop"), json.getFloatValue("IconMarginLeft"),
                json.getString("TopAlign"), json.getString("IconTop"), json.getBooleanValue("ShowTop"),
                json.getBooleanValue("isShowBorder"), json.getString("ImageBorderColor"),
                json.getFloatValue("ImageBorderSize"), json.getFloatValue("ImageBorderRoundSize"), covers, texts);
    }

    /** A splicing text. */
    public static TextItem parseSplicingText(JSONObject json) {
        return new TextItem(json.getIntValue("Id"), json.getFloatValue("X"), json.getFloatValue("Y"),
                json.getFloatValue("Rotate"), json.getFloatValue("Width"), json.getFloatValue("Height"),
                json.getIntValue("Size"), json.getString("Color"), json.getString("TextFont"),
                json.getString("Content"), json.getIntValue("ContentType"), json.getString("TimeType"),
                json.getIntValue("TextLong"), json.getString("Align"), json.getBooleanValue("IsEdit"),
                json.getBooleanValue("IsChange"), json.getIntValue("MaxWidth"));
    }
}
