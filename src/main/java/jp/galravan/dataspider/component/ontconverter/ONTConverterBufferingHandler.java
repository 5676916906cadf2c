/*
 * Adds record buffering to the converter handler. Once it sees a start tag whose path equals the
 * configured parent node, it writes that tag at once but holds each child element below it in a
 * buffer table with its attributes and text, and also stores the text in a key table. When the
 * parent closes, writeBuffer replays the children in arrival order, converting their text with the
 * filled key table at hand, and then ends the parent. Subclasses supply the parent path and
 * choose, through the schema type, how each key is taken.
 */
package jp.galravan.dataspider.component.ontconverter;

import com.appresso.ds.common.fw.LoggingContext;

import jp.galravan.dataspider.commons.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

abstract class ONTConverterBufferingHandler extends ONTConverterHandler
{
  private Logger _logger;
  private LoggingContext loggingContext;
  /**
   * Schema types passed by subclasses: DEFAULT keys each child by an attribute value and allows
   * only one element name, while COLUMN_NAME keys each child by its element name.
   */
  public static final String DEFAULT = "DEFAULT";
  public static final String COLUMN_NAME = "COLUMN_NAME";
  
  ONTConverterBufferingHandler(ONTParameters ontConvParams, LoggingContext ontLogContext)
    throws Exception
  {
    super(ontConvParams, ontLogContext);
    // Replaces the base handler's null recordParams, so charactersWrapper passes this buffer state
    // to every textConvert call.
    this.recordParams = new BufferingParameters(ontLogContext);
    this.loggingContext = ontLogContext;
    this._logger = new Logger(this.loggingContext, _strings, "EbsXmlConvHandleWithBuffering");
  }
  
  protected void startElement(String strElement, Attributes atts, String schemaType)
    throws SAXException
  {
    // Text collected before a child element starts is written under the parent, unless the parent
    // is a buffered record, whose own text is dropped. Only text gathered since the last start tag
    // reaches endElement.
    if ((this._currentTextValue != null) && (!this.recordParams._isNowBuffering)) {
      charactersWrapper(this._currentTextValue.toString());
    }
    this._currentTextValue = null;
    if (atts == null) {
      atts = new AttributesImpl();
    }
    this._tagList.add(strElement, atts);
    String strTagPath = this._tagList.getTagPath();
    if (this.recordParams._isNowBuffering)
    {
      // With DEFAULT, every child of the parent must carry the configured element name; any other
      // name aborts the parse.
      if ((schemaType.equals(DEFAULT)) && 
        (!strElement.equals(this.recordParams._buff_Element)))
      {
        this._logger.error("IrregularityElement", strTagPath);
        throw new SAXException("");
      }
      // _childBuf marks an open child; a start tag while one is open means nesting deeper than one
      // level below the parent, which is rejected.
      if (!this.recordParams._childBuf)
      {
        this.recordParams._childBuf = true;
      }
      else
      {
        this._logger.error("IrregularityElement", strTagPath);
        throw new SAXException("");
      }
      // SAX guarantees an Attributes object only during its callback, so a copy is pooled for use
      // at the child's end tag.
      AttributesImpl atts2 = new AttributesImpl();
      atts2.setAttributes(atts);
      this.recordParams._poolAttribute = atts2;
      // Starting from an empty string means a child with no text is still stored, with empty text.
      this.recordParams._poolText = "";
    }
    else
    {
      // Buffering starts after the parent's own start tag, which is still written directly to the
      // builder below.
      if (strTagPath.equals(this.recordParams._parentNode))
      {
        this.recordParams._isNowBuffering = true;
        this.recordParams._childBuf = false;
        this._logger.debug("StartBuffering");
      }
      updateUnderTagPath();
      logUnderTagPath();
      showNowTag();
      this._builder.startElement(strElement, atts);
    }
  }
  
  protected void endElement(String strElement, String schemaType)
    throws SAXException
  {
    if (this._currentTextValue != null)
    {
      if (this.recordParams._isNowBuffering) {
        // A buffered child's text is not written now but pooled until the code below stores it.
        this.recordParams._poolText = this._currentTextValue.toString();
      } else {
        charactersWrapper(this._currentTextValue.toString());
      }
      this._currentTextValue = null;
    }
    String strTagPath = this._tagList.getTagPath();
    if (this.recordParams._isNowBuffering)
    {
      // The path still ends with the closing tag because the tag is removed only at the end; a
      // path equal to the parent means the record is complete.
      if (strTagPath.equals(this.recordParams._parentNode))
      {
        writeBuffer();
        this._builder.endElement(strElement);
      }
      else
      {
        if (this.recordParams._poolText == null)
        {
          this._logger.error("NoParameterValue");
          throw new SAXException("");
        }
        try
        {
          this.recordParams._buffTable.setNode(strElement, this.recordParams._poolAttribute, this.recordParams._poolText);
          if (schemaType.equals(DEFAULT))
          {
            // For DEFAULT the key is the value of the child's attribute named by _buff_Atts: with
            // _buff_Atts "name", <col name="ID">7</col> stores ID=7. For COLUMN_NAME, <ID>7</ID>
            // stores ID=7.
            this.recordParams._keyTable.setParameter(this.recordParams._poolAttribute.getValue(this.recordParams._buff_Atts), this.recordParams._poolText, this.loggingContext);
          }
          else if (schemaType.equals(COLUMN_NAME)) {
            this.recordParams._keyTable.setParameter(strElement, this.recordParams._poolText, this.loggingContext);
          }
        }
        catch (Exception e)
        {
          this._logger.error("SetElement");
          throw new SAXException("");
        }
        // Clearing the flag lets the next sibling child start.
        this.recordParams._childBuf = false;
      }
    }
    else
    {
      this._builder.endElement(strElement);
    }
    this._tagList.remove();
    // While buffering, match flags are not refreshed on child ends; they are refreshed again once
    // writeBuffer has ended buffering at the parent's close.
    if ((this._tagList.getLevel() >= 0) && (!this.recordParams._isNowBuffering))
    {
      updateUnderTagPath();
      logUnderTagPath();
    }
  }
  
  protected void writeBuffer()
    throws SAXException
  {
    this._logger.info("WriteBuffer");
    int countElements = this.recordParams._buffTable.countElements();
    try
    {
      // Buffer entries are numbered from 1. Each child is pushed on the tag list while its text is
      // converted, so charactersWrapper matches parameters against the child's path, and it is
      // popped again afterwards.
      for (int i = 1; i <= countElements; i++)
      {
        this._builder.startElement(this.recordParams._buffTable.getTag(i), this.recordParams._buffTable.getAttribute(i));
        this._tagList.add(this.recordParams._buffTable.getTag(i), this.recordParams._buffTable.getAttribute(i));
        charactersWrapper(this.recordParams._buffTable.getText(i));
        this._builder.endElement(this.recordParams._buffTable.getTag(i));
        this._tagList.remove();
      }
    }
    catch (Exception e)
    {
      this._logger.error("WriteBuffer");
      throw new SAXException("");
    }
    this._logger.debug("EndBuffering");
    // Clearing both tables lets the next record under a parent with the same path start empty.
    this.recordParams._isNowBuffering = false;
    this.recordParams._buffTable.clear();
    this.recordParams._keyTable.clear();
  }
}
