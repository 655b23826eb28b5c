/*
 * Reads editor_backgrounds/backgrounds.xml from the app assets on whatever thread calls run. The
 * file is parsed with BackgroundXmlHandler, whose endDocument passes the groups to the listener
 * and clears loading. handleMessage delivers a list taken from a Message to the same listener
 * method. Parse and I/O errors are only logged.
 */
package app.backgrounds;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public final class BackgroundLoader implements Runnable, Handler.Callback {
    public final Context context;
    public final BackgroundCallback listener;
    /**
     * Cleared by BackgroundXmlHandler when parsing reaches the end of the document.
     */
    public boolean loading;

    public BackgroundLoader(Context context, BackgroundCallback callback) {
        this.context = context;
        this.listener = callback;
        new Handler(this);
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message msg) {
        BackgroundCallback callback = this.listener;
        if (callback == null) {
            return false;
        }
        // msg.obj must be a List and the listener must be a PhotoEditorActivity, or these casts
        // throw.
        List list = (List) msg.obj;
        ((PhotoEditorActivity) callback).saveBackgroundsToDb(list);
        return true;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AssetManager assets = this.context.getAssets();
        // try-with-resources closes the asset stream even when parsing fails. Each caught error is
        // only logged, and the listener then receives no call.
        try (InputStream open = assets.open("editor_backgrounds/backgrounds.xml")) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // The handler matches elements by their local name, which a parser hands over only
            // with namespaces on.
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            parser.parse(open, new BackgroundXmlHandler(this));
        } catch (IOException e) {
            Log.e("BackgroundLoader", e.getMessage());
        } catch (SAXException e2) {
            Log.e("BackgroundLoader", e2.getMessage());
        } catch (ParserConfigurationException e3) {
            Log.e("BackgroundLoader", e3.getMessage());
        }
    }
}
