package photo.gallery.editor;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.window.layout.d0_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

/** The localized group names read from the strings.xml that the start downloads for a country. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class StringsTableTest {

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
    }

    @Test
    public void downloadedNamesAreReadAndABrokenFileKeepsThem() throws IOException {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.TAIWAN);
        try {
            check();
        } finally {
            Locale.setDefault(before);
            d0_2.y = null; // the next application starts with its own context
        }
    }

    private static void check() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        d0_2.y = app; // an earlier test's application may still be held
        File file = d0_2.stringsFile(app, "TW");
        write(file, "<resources><string name=\"cute_cat\">可愛貓</string></resources>");
        d0_2.k(app, Boolean.TRUE);
        assertEquals("可愛貓", d0_2.A.get("cute_cat"));

        write(file, "<resources><string name=\"cute_cat\">broken");
        d0_2.k(app, Boolean.TRUE);
        assertEquals("可愛貓", d0_2.A.get("cute_cat"));
    }
}
