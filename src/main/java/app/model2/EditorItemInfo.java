/*
 * Data holder extending the base media item with an index, time info, path, title and subtitle.
 */
package app.model2;

import app.data.BaseMediaItem;
import app.data.TimeItem;

public final class EditorItemInfo extends BaseMediaItem {
    public int index;
    public TimeItem info;
    public String path3;
    public String subtitle;
    public String title;
}
