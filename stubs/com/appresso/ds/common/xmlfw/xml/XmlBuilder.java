/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.common.xmlfw.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** Writes the events it is given into an XML document; getResult returns it as text. */
public class XmlBuilder {

  private final StringBuilder _xml = new StringBuilder();

  public void startDocument() throws SAXException {
    _xml.setLength(0);
    _xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
  }

  public void startElement(String name, Attributes atts) throws SAXException {
    _xml.append('<').append(name);
    for (int i = 0; atts != null && i < atts.getLength(); i++) {
      _xml.append(' ').append(atts.getQName(i)).append("=\"").append(escape(atts.getValue(i))).append('"');
    }
    _xml.append('>');
  }

  public void cdata(String text) throws SAXException {
    _xml.append(escape(text));
  }

  public void endElement(String name) throws SAXException {
    _xml.append("</").append(name).append('>');
  }

  public void endDocument() throws SAXException {
  }

  public Object getResult() {
    return _xml.toString();
  }

  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
