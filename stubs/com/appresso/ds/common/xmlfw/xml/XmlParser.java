/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.common.xmlfw.xml;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses XML text (or an XmlBuilder's result) with the JDK's SAX parser and drives a handler, with
 * qName filled and a fresh copy of the attributes for every element.
 */
public class XmlParser {

  private final String _xml;

  public XmlParser(Object data) {
    _xml = data.toString();
  }

  public void parse(final XmlHandlerAdapter handler) throws Exception {
    DefaultHandler driver = new DefaultHandler() {
      public void startDocument() throws SAXException {
        handler.startDocument();
      }

      public void endDocument() throws SAXException {
        handler.endDocument();
      }

      public void startElement(String uri, String local, String qName, Attributes atts) throws SAXException {
        handler.startElement(uri, local, qName, new AttributesImpl(atts));
      }

      public void endElement(String uri, String local, String qName) throws SAXException {
        handler.endElement(uri, local, qName);
      }

      public void characters(char[] buf, int offset, int len) throws SAXException {
        handler.characters(buf, offset, len);
      }
    };
    SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(_xml)), driver);
  }
}
