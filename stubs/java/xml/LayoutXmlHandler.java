// Stand-in for a library's internal SAX handler that app/model/ObjectHelper.parseLayoutXml parses with (nothing
// calls it): it collects each element's attributes, in document order.
package xml;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;

public final class LayoutXmlHandler extends DefaultHandler {
    public final ArrayList items = new ArrayList();
    public final Object owner;

    public LayoutXmlHandler(Object owner) {
        this.owner = owner;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        HashMap item = new HashMap();
        for (int i = 0; i < attributes.getLength(); i++) {
            item.put(attributes.getQName(i), attributes.getValue(i));
        }
        items.add(item);
    }
}
