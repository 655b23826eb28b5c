/*
 * SAX handler for the background XML. A BackgroundGroup start tag opens a new current group, each
 * Background element adds a BackgroundItem to that group, and the group's end tag stores it in the
 * ordered list and the by-name map. At the end of the document the list goes to the loader's
 * listener and the loader's loading flag is cleared. Elements are matched on their local name.
 */
package app.backgrounds;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class BackgroundXmlHandler extends DefaultHandler {
    public final ArrayList groups;
    /**
     * Maps group name to group. A repeated name replaces the earlier map entry, while the list
     * keeps both groups.
     */
    public final HashMap groupsByName;
    /**
     * The group whose Background elements are being read. It is not cleared after its end tag.
     */
    public BackgroundGroup currentGroup;
    public final BackgroundLoader loader;

    public BackgroundXmlHandler(BackgroundLoader backgroundLoader) {
        this.loader = backgroundLoader;
        this.groupsByName = new HashMap();
        this.groups = new ArrayList();
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public final void endDocument() {
        BackgroundLoader backgroundLoader = this.loader;
        if (backgroundLoader == null) {
            return;
        }
        ArrayList arrayList = this.groups;
        backgroundLoader.loading = false;
        BackgroundCallback callback = backgroundLoader.listener;
        if (callback != null) {
            ((PhotoEditorActivity) callback).saveBackgroundsToDb(arrayList);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public final void endElement(String str, String str3, String str2) {
        // str3 is the local name. Only a closing BackgroundGroup with an open group is stored.
        if (!"BackgroundGroup".equals(str3) || this.currentGroup == null || this.loader == null) {
            return;
        }
        HashMap hashMap = this.groupsByName;
        String str4 = this.currentGroup.name;
        BackgroundGroup backgroundGroup = this.currentGroup;
        hashMap.put(str4, backgroundGroup);
        this.groups.add(backgroundGroup);
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public final void startDocument() {
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public final void startElement(String str, String str3, String str2, Attributes attributes) {
        if ("BackgroundGroup".equals(str3)) {
            // id must be a decimal integer. A missing or malformed id throws
            // NumberFormatException, which stops the parse.
            int intValue = Integer.valueOf(attributes.getValue("id")).intValue();
            String value = attributes.getValue("name");
            String value2 = attributes.getValue("icon");
            this.currentGroup = new BackgroundGroup(intValue, value, value2);
        } else if (!"Background".equals(str3)) {
        } else {
            int intValue2 = Integer.valueOf(attributes.getValue("id")).intValue();
            String value3 = attributes.getValue("name");
            String value4 = attributes.getValue("icon");
            String value5 = attributes.getValue("highRes");
            String value6 = attributes.getValue("type");
            // Each item takes its group's name and a null extra. A Background element outside any
            // group finds currentGroup null and throws.
            BackgroundItem backgroundItem = new BackgroundItem(intValue2, value3, value4, value5, this.currentGroup.name, value6, null);
            this.currentGroup.backgrounds.add(backgroundItem);
        }
    }
}
