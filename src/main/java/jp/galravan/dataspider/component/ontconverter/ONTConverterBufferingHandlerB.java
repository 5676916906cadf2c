/*
 * Record buffering in which the node context itself is the parent path. Every child under it is
 * buffered and keyed by its element name through the COLUMN_NAME schema, with no check on element
 * names, and SAX events are forwarded by qualified name.
 */
package jp.galravan.dataspider.component.ontconverter;

import com.appresso.ds.common.fw.LoggingContext;

import jp.galravan.dataspider.commons.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

class ONTConverterBufferingHandlerB
  extends ONTConverterBufferingHandler
{
  private Logger _logger;
  
  ONTConverterBufferingHandlerB(ONTParameters ontConvParams, LoggingContext loggingContext)
    throws Exception
  {
    super(ontConvParams, loggingContext);
    // Used as given, so it must equal, character for character, the tag path the tag list builds
    // for the parent element.
    this.recordParams._parentNode = ontConvParams.getNodeContext();
    this._logger = new Logger(loggingContext, _strings, "EbsXmlConvHandleWithBufferingTypeB");
    this._logger.debug("BufferingParentTag", this.recordParams._parentNode);
  }
  
  public static String getSchema()
  {
    return COLUMN_NAME;
  }
  
  public void startElement(String namespaceURI, String lName, String qName, Attributes atts)
    throws SAXException
  {
    if (atts == null) {
      atts = new AttributesImpl();
    }
    super.startElement(qName, atts, getSchema());
  }
  
  public void endElement(String namespaceURI, String sName, String qName)
    throws SAXException
  {
    super.endElement(qName, getSchema());
  }
}
