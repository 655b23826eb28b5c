/*
 * Describes one cover icon laid over an image slot, with its alignment, rotation, margins and a
 * special value, and writes it as a JSON object.
 */
package splicing;

import android.util.JsonWriter;

import java.io.IOException;

import json.JsonSerializable;

public final class ImageCover implements  JsonSerializable {
    public final String imageIcon;
    public final String imageAlign;
    /** The icon and its alignment under the names the splicing cover reads. */
    public final String imageName;
    public final String position;
    public final int imageCoverRotate;
    public final float marginLeft;
    public final float marginRight;
    public final float marginTop;
    public final String special;

    /**
     * The arguments are, in order, icon, alignment, rotation, the left, right and top margins, and
     * special; icon and alignment are also stored a second time under imageName and position.
     */
    public ImageCover(String str, String str2, int i, float f, float f2, float f3, String str3) {
        this.imageIcon = str;
        this.imageAlign = str2;
        this.imageName = str;
        this.position = str2;
        this.imageCoverRotate = i;
        this.marginLeft = f;
        this.marginRight = f2;
        this.marginTop = f3;
        this.special = str3;
    }

    @Override
    public final void serialize(JsonWriter jsonWriter) throws IOException {
        // Opens its own object, so it can be written directly as an array element, as ImageItem2
        // does; the alias fields imageName and position are not written.
        jsonWriter.beginObject();
        jsonWriter.name("ImageIcon");
        jsonWriter.value(this.imageIcon);
        jsonWriter.name("ImageAlign");
        jsonWriter.value(this.imageAlign);
        jsonWriter.name("ImageCoverRotate");
        jsonWriter.value(this.imageCoverRotate);
        jsonWriter.name("MarginLeft");
        jsonWriter.value(this.marginLeft);
        jsonWriter.name("MarginRight");
        jsonWriter.value(this.marginRight);
        jsonWriter.name("MarginTop");
        jsonWriter.value(this.marginTop);
        jsonWriter.name("Special");
        jsonWriter.value(this.special);
        jsonWriter.endObject();
    }
}
