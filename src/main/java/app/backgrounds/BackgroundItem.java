/*
 * Describes one background entry from the editor background XML: its names, file names and group.
 * It can build the asset URI of its icon and write itself as one JSON object.
 */
package app.backgrounds;

import android.util.JsonWriter;

import java.io.File;
import java.io.IOException;

import json.JsonSerializable;

public final class BackgroundItem implements JsonSerializable {
    public final int id;
    public final String name;
    public final String icon;
    public final String highRes;
    public final String groupName;
    public final String type;
    public final String extra;

    public BackgroundItem(int id, String name, String icon, String highRes, String groupName, String type, String extra) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.highRes = highRes;
        this.groupName = groupName;
        this.type = type;
        this.extra = extra;
    }

    /**
     * Uses groupName, not name, as the folder, so the icon is looked up inside its group's asset
     * folder.
     */
    public final String getFileUri() {
        return "file:///android_asset/editor_backgrounds"
                + File.separatorChar
                + groupName
                + File.separatorChar
                + icon;
    }

    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("id").value(id);
        writer.name("name").value(name);
        writer.name("icon").value(icon);
        writer.name("highRes").value(highRes);
        writer.name("groupName").value(groupName);
        writer.name("type").value(type);
        writer.name("extra").value(extra);
        writer.endObject();
    }
}
