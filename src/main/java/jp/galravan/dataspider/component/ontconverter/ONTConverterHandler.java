/*
 * Streams a SAX document into the XmlBuilder while converting text content. Each start tag is
 * written at once and pushed on a tag path list. Character data is gathered and, at the next start
 * or end tag, run through every conversion parameter whose XPath matches the current path and
 * attributes, then written as CDATA. The buffering subclasses override the element callbacks but
 * reuse charactersWrapper and the matching helpers.
 */
package jp.galravan.dataspider.component.ontconverter;

import com.appresso.ds.common.fw.LoggingContext;
import com.appresso.ds.common.xmlfw.xml.XmlBuilder;
import com.appresso.ds.common.xmlfw.xml.XmlHandlerAdapter;

import jp.galravan.dataspider.commons.Logger;
import jp.galravan.dataspider.commons.Strings;
import jp.galravan.dataspider.commons.TagPathList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

class ONTConverterHandler
  extends XmlHandlerAdapter
{
  public static final Strings _strings = LocalStrings.getStrings();
  private Logger _logger;
  protected XmlBuilder _builder;
  protected ONTParameters _parameters;
  protected ConverterUtils _util;
  protected int _paramCnt;
  /**
   * Indexed by parameter number 1.._paramCnt, matching the ONTParameters keys; slot 0 is allocated
   * but never set to true.
   */
  protected boolean[] _underTagPath;
  protected TagPathList _tagList = new TagPathList();
  
  protected static boolean _redirect = false;
  /**
   * Text collected by characters() since the last tag, or null when there is none.
   */
  protected StringBuffer _currentTextValue;
  /**
   * Null in this class; the buffering subclasses set it, and it is passed to every textConvert
   * call.
   */
  protected BufferingParameters recordParams = null;
  
  ONTConverterHandler(ONTParameters ontConvParams, LoggingContext ontLogContext)
    throws Exception
  {
    this._logger = new Logger(ontLogContext, _strings, "EbsXmlConvHandle");
    this._parameters = ontConvParams;
    
    this._builder = ontConvParams.getBuilder();
    if ((this._builder == null) || (ontConvParams == null))
    {
      this._logger.error("ArgsIsNull");
      throw new Exception("Args is Null");
    }
    // The count is copied once, so convert parameters added to ONTParameters after construction
    // are never matched.
    this._paramCnt = ontConvParams.getParamCnt();
    
    // One extra slot lets parameter numbers index the array directly from 1.
    this._underTagPath = new boolean[this._paramCnt + 1];
    for (int i = 0; i <= this._paramCnt; i++)
    {
      this._underTagPath[i] = false;
    }
    this._util = new ConverterUtils(ontConvParams, ontLogContext);
  }
  
  public void startDocument()
    throws SAXException
  {
    this._logger.info("StartDocument");
    this._builder.startDocument();
  }
  
  public void endDocument()
    throws SAXException
  {
    this._logger.info("EndDocument");
    this._builder.endDocument();
    // The conversion log is written only after the builder has closed the document.
    this._util.writeConvertLog();
  }
  
  public void startElement(String namespaceURI, String lName, String qName, Attributes atts)
    throws SAXException
  {
    // Text before a child element is converted and written under the parent first.
    if (this._currentTextValue != null) {
      charactersWrapper(this._currentTextValue.toString());
    }
    this._currentTextValue = null;
    if (atts == null) {
      atts = new AttributesImpl();
    }
    this._builder.startElement(qName, atts);
    
    this._tagList.add(qName, atts);
    updateUnderTagPath();
    logUnderTagPath();
    showNowTag();
  }
  
  public void endElement(String namespaceURI, String sName, String qName)
    throws SAXException
  {
    // Text arrives in pieces through characters() and is converted once, as a whole, at the next
    // start or end tag.
    if (this._currentTextValue != null)
    {
      charactersWrapper(this._currentTextValue.toString());
      this._currentTextValue = null;
    }
    this._builder.endElement(qName);
    
    this._tagList.remove();
    // Recomputes matches for the enclosing tag, which is current again after the pop; this is
    // skipped once the list level is below zero.
    if (this._tagList.getLevel() >= 0)
    {
      updateUnderTagPath();
      logUnderTagPath();
    }
    // Called once for each element that closes.
    this._util.builderCounter(1);
  }
  
  public void characters(char[] buf, int offset, int len)
    throws SAXException
  {
    if (this._currentTextValue == null) {
      this._currentTextValue = new StringBuffer();
    }
    // SAX may split one text node across several calls, so the pieces are joined here.
    this._currentTextValue.append(buf, offset, len);
  }
  
  protected void updateUnderTagPath()
  {
    String strTagPath = this._tagList.getTagPath();
    Attributes tagAttributes = this._tagList.getAttributes();
    for (int i = 1; i <= this._paramCnt; i++)
    {
      XPathParameter xp = this._parameters.getConvertParameter(i).getXPath();
      this._underTagPath[i] = xp.match(strTagPath, tagAttributes);
    }
  }
  
  protected void logUnderTagPath()
  {
    for (int i = 1; i <= this._paramCnt; i++) {
      if (this._underTagPath[i])
      {
        this._logger.info("Match", String.valueOf(i));
      }
    }
  }
  
  protected void showNowTag()
  {
    String strTagPath = this._tagList.getTagPath();
    Attributes nowAtt = this._tagList.getAttributes();
    StringBuffer attNameValue = new StringBuffer();
    String isUnder = "[False]";
    // isUnder becomes [True] when any parameter matches the current tag.
    for (int i = 0; i < nowAtt.getLength(); i++)
    {
      attNameValue.append(" " + nowAtt.getLocalName(i) + "=" + nowAtt.getValue(i));
    }
    for (int i = 1; i <= this._paramCnt; i++)
    {
      if (this._underTagPath[i]) {
        isUnder = "[True]";
      }
    }
    this._logger.info("NowTag", strTagPath, attNameValue.toString(), isUnder);
  }
  
  protected void charactersWrapper(String text)
    throws SAXException
  {
    String strWrite = text;
    // Null, empty or whitespace-only text is neither converted nor written.
    if ((text == null) || (text.trim().equals("")) || (text.trim().equals("\n"))) {
      return;
    }
    // Flags are refreshed here because the caller may have changed the tag list, as writeBuffer
    // does.
    updateUnderTagPath();
    // Parameters run in ascending number and are chained, each taking the previous output. One
    // with a text value runs only when the current, possibly already converted, text equals that
    // value; if parameter 1 turns "A" into "B", parameter 2 with text value "A" is skipped.
    for (int i = 1; i <= this._paramCnt; i++) {
      if (this._underTagPath[i])
      {
        String strTextValue = this._parameters.getConvertParameter(i).getXPath().getTextValue();
        if ((strTextValue == null) || (strWrite.equals(strTextValue)))
        {
          try
          {
            strWrite = this._util.textConvert(i, strWrite, this.recordParams);
          }
          catch (Exception e)
          {
            throw new SAXException(e);
          }
        }
      }
    }
    // A null or empty conversion result writes nothing.
    if ((strWrite == null) || (strWrite.length() < 1)) { return;
    }
    try
    {
      // Converted text is written as a CDATA section.
      this._builder.cdata(strWrite);
    }
    catch (SAXException e)
    {
      this._logger.error("WriteCharacter", strWrite);
      throw e;
    }
  }
}
