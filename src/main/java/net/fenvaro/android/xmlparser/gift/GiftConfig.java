package net.fenvaro.android.xmlparser.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import callbacks.LoaderCallback;
import giftdata.GiftItem;

/**
 * Titles and icons of the promoted ("gift") apps. No gift titles are bundled, so the title map
 * starts empty and rows show their id; icons come only from files already in the icon folder.
 */
public final class GiftConfig {

    private GiftConfig() {
    }

    /** The gift titles by id; empty, as the app ships none. */
    public static Map<String, String> getTitleMap(Context context) {
        return new HashMap<>();
    }

    /** Shows the title stored under key, or fallback when the map has none. */
    public static void applyTitle(TextView view, Map titles, String key, String fallback) {
        Object title = titles != null && key != null ? titles.get(key) : null;
        view.setText(title != null ? title.toString() : fallback);
    }

    /**
     * The icon of item from the folder iconSource names (file PACKAGE.png), or null when there is
     * none; the callback gets the same bitmap.
     */
    public static Bitmap loadIcon(Object iconSource, GiftItem item, LoaderCallback callback) {
        if (iconSource == null || item == null || item.packageName == null) {
            return null;
        }
        File file = new File(iconSource.toString(), item.packageName + ".png");
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        if (bitmap != null && callback != null) {
            callback.onLoaded(bitmap);
        }
        return bitmap;
    }
}
