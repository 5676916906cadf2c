/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.xmlfw;

import com.appresso.ds.common.xmlfw.xml.XmlParser;

public class DataParserFactory {

  /** Returns a parser of obj: XML text, or what XmlBuilder.getResult() returned. */
  public static XmlParser newXmlParser(Object obj) throws Exception {
    return new XmlParser(obj);
  }
}
