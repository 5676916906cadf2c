/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.common.xmlfw.xml;

import org.xml.sax.helpers.DefaultHandler;

/** Base class of the SAX handlers that an XmlParser drives. */
public class XmlHandlerAdapter extends DefaultHandler {
}
