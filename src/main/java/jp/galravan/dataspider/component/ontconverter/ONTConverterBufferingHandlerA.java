/*
 * Record buffering in which the node context names a key attribute of a child element. The
 * constructor splits the context into the buffered node path, the parent path, the attribute name
 * and the child element name. SAX start and end events are forwarded to the buffering base by
 * qualified name with the DEFAULT schema.
 */
package jp.galravan.dataspider.component.ontconverter;

import com.appresso.ds.common.fw.LoggingContext;

import jp.galravan.dataspider.commons.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

class ONTConverterBufferingHandlerA
  extends ONTConverterBufferingHandler
{
  private Logger _logger;
  
  ONTConverterBufferingHandlerA(ONTParameters ontConvParams, LoggingContext loggingContext)
    throws Exception
  {
    super(ontConvParams, loggingContext);
    this._logger = new Logger(loggingContext, _strings, "EbsXmlConvHandleWithBufferingTypeA");
    String strNodeContext = ontConvParams.getNodeContext();
    try
    {
      // Worked split of "/root/rec/col/@name": _buff_Node "/root/rec/col", _parentNode
      // "/root/rec", _buff_Atts "name", _buff_Element "col". A null context, or one with fewer
      // than two slashes, makes a call here throw, and that is reported as a format error.
      int nBufBegin = strNodeContext.lastIndexOf("/");
      this.recordParams._buff_Node = strNodeContext.substring(0, nBufBegin);
      
      nBufBegin = this.recordParams._buff_Node.lastIndexOf("/");
      this.recordParams._parentNode = this.recordParams._buff_Node.substring(0, nBufBegin);
      
      // Without any '@', lastIndexOf gives -1 and the whole context becomes the attribute name.
      nBufBegin = strNodeContext.lastIndexOf("@");
      this.recordParams._buff_Atts = strNodeContext.substring(nBufBegin + 1);
      
      this.recordParams._buff_Element = this.recordParams._buff_Node.substring(this.recordParams._buff_Node.lastIndexOf("/") + 1);
    }
    catch (Exception e)
    {
      this._logger.error("RecordBufferContextIsWrong", strNodeContext);
      throw new Exception("Format Error : " + strNodeContext);
    }
    this._logger.debug("BufferingNode", this.recordParams._buff_Node);
    this._logger.debug("BufferingParentTag", this.recordParams._parentNode);
    this._logger.debug("BufferingAttribute", this.recordParams._buff_Atts);
    this._logger.debug("BufferingTag", this.recordParams._buff_Element);
  }
  
  public static String getSchema()
  {
    return DEFAULT;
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
