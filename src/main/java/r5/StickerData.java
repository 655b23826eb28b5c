package r5;

import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import media.model.GenericModel;

/**
 * The sticker placed on a layer: the shop or gallery item it comes from. Saved in the project
 * under "EditorSticker".
 */
public final class StickerData {
    public final GenericModel model;

    public StickerData(GenericModel model) {
        this.model = model;
    }

    /**
     * Where the sticker image is: a downloaded sticker (kind 1) and a picked photo (kind 2) keep
     * their file in mimeType, or in path where mimeType is unset (the dual exposure panel's and the
     * custom stickers' picks).
     */
    public final String getImagePath() {
        return (this.model.kind == 1 || this.model.kind == 2) && this.model.mimeType != null ? this.model.mimeType : this.model.path;
    }

    public static StickerData parse(JSONObject json) {
        GenericModel model = new GenericModel(json.getLongValue("Id"), json.getString("Path"), json.getString("Title"));
        model.kind = json.getIntValue("Kind");
        model.mimeType = json.getString("MimeType");
        return new StickerData(model);
    }

    public final void serialize(JsonWriter writer) throws IOException {
        writer.name("EditorSticker");
        writer.beginObject();
        writer.name("Id").value(this.model.entryId);
        writer.name("Path").value(this.model.path);
        writer.name("Title").value(this.model.title);
        writer.name("Kind").value(this.model.kind);
        writer.name("MimeType").value(this.model.mimeType);
        writer.endObject();
    }
}
