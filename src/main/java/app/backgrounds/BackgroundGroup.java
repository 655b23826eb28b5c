/*
 * Describes one editor background group read from the background XML: its id, name, icon file and
 * the items the parser adds. Builds the asset URI of the group's icon.
 */
package app.backgrounds;

import java.io.File;
import java.util.ArrayList;

public final class BackgroundGroup {
    public final String name;
    public final int id;
    public final String icon;
    /**
     * Filled by BackgroundXmlHandler as Background elements inside this group are read.
     */
    public final ArrayList backgrounds;

    public BackgroundGroup(int id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.backgrounds = new ArrayList();
    }

    public final String getFileUri() {
        return "file:///android_asset/editor_backgrounds"
                + File.separatorChar
                + name
                + File.separatorChar
                + icon;
    }

    /** The group's tab icon (CutoutAdapter's background heads), its asset URI. */
    public final String getPath() {
        return getFileUri();
    }
}
