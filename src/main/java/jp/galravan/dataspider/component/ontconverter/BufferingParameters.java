/*
 * Holds the mutable state that one buffering parse shares between its steps: a keyword table of
 * saved values, a table of buffered nodes, and scratch fields for the element, attributes and text
 * that are pending. The fields are public and are changed directly, and ConverterUtils reads
 * _keyTable.
 */
package jp.galravan.dataspider.component.ontconverter;

import com.appresso.ds.common.fw.LoggingContext;

import org.xml.sax.Attributes;

class BufferingParameters {

  public ElementBuffering _keyTable = new ElementBuffering();
  public NodeBuffering    _buffTable = new NodeBuffering();
  public boolean          _isNowBuffering = false;
  public Attributes       _poolAttribute = null;
  public String           _poolText = null;
  public boolean          _childBuf = false;
  public String           _parentNode = null;
  public String           _buff_Node = null;
  public String           _buff_Atts = null;
  public String           _buff_Element = null;
  
  private LoggingContext _loggingContext;

  BufferingParameters(LoggingContext lc) {
    this._loggingContext = lc;
  }

}
