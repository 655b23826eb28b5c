package androidx.window.layout;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.collage.config.PosterConfigOwner;
import app.collage.config.SplicingConfigOwner;
import app.sticker.ui.FreeConfigOwner;

/**
 * The app's localized strings table and config owner. It holds the application context (y) for
 * the config tasks and workers, and the map (A) from a sticker group name to its display name,
 * read from the strings.xml that StringsDownloadTask saves for the device's country.
 */
public final class d0_2 implements FreeConfigOwner, PosterConfigOwner, SplicingConfigOwner {
    public static Context y;
    public static final Map<String, String> A = new HashMap<>();
    private static d0_2 instance;
    private static boolean loaded;
    /** The pool resetter's role as MultiRoleHolder's factory pool (kind 10) reads it: 19 keeps an instance as it is. */
    public int x;

    private d0_2() {
    }

    /** Where StringsDownloadTask stores the strings.xml of a country. */
    public static File stringsFile(Context context, String country) {
        return new File(new File(new File(context.getFilesDir(), "strings"), country), "strings.xml");
    }

    /**
     * Returns the one instance, first keeping the application context. The table is read on the
     * first call, and again when reload is Boolean.TRUE (after a new download).
     */
    public static synchronized d0_2 k(Context context, Object reload) {
        if (context != null && y == null) {
            Context app = context.getApplicationContext();
            y = app != null ? app : context;
        }
        if (instance == null) {
            instance = new d0_2();
        }
        if (y != null && (!loaded || Boolean.TRUE.equals(reload))) {
            loaded = true;
            load(stringsFile(y, Locale.getDefault().getCountry()));
        }
        return instance;
    }

    private static void load(File file) {
        if (!file.isFile()) {
            return;
        }
        Map<String, String> table = new HashMap<>();
        boolean complete = false;
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            String name = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
                    name = parser.getAttributeValue(null, "name");
                } else if (event == XmlPullParser.TEXT && name != null) {
                    table.put(name, parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    name = null;
                    complete = "resources".equals(parser.getName());
                }
            }
        } catch (Exception e) {
            // A broken download leaves the previous table in place.
            return;
        }
        // A file cut short (no closing resources tag) leaves the previous table in place too.
        if (!complete) {
            return;
        }
        A.clear();
        A.putAll(table);
    }
}
