/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.xmlfw;

import com.appresso.ds.common.xmlfw.xml.XmlBuilder;

public class DataBuilderFactory {

  /** The host would spool large data elsewhere; this stand-in builds every document in memory. */
  public static XmlBuilder newXmlBuilder(boolean largeData) throws Exception {
    return new XmlBuilder();
  }
}
