/*
 * Holds the settings of one numbered conversion rule. The logic type selects SQL,
 * regular-expression or plain text replacement in ConverterUtils, the query or from/to patterns
 * feed that step, and the XPath full tag name with the size limit selects its result cache.
 */
package jp.galravan.dataspider.component.ontconverter;

class ConvertParameter {
  private String       _logicType = "";
  private String       _SQLQuery = "";
  /**
   * _from and _to start as null, while the logic type and query default to empty strings.
   */
  private String       _from;
  private String       _to;
  /**
   * Stays zero unless set, and is passed unchanged to ObjectCache.getInstance as the bucket size
   * limit.
   */
  private int          _maxBufferLimit = 0;
  private XPathParameter _XPath = new XPathParameter();

  public ConvertParameter(){
  }

  public void setXPath(String fullTagname) {
    this._XPath.setXPath(fullTagname);
  }

  public void setLogicType(String Exptype){
    this._logicType = Exptype;
  }

  public void setSQLQuery(String SQLQuery) throws Exception {
    this._SQLQuery = SQLQuery;
  }

  public void setFrom(String from){
    this._from = from;
  }

  public void setTo(String to){
    this._to = to;
  }

  public void setMaxBufferLimit(int maxBufferLimit){
    this._maxBufferLimit = maxBufferLimit;
  }

  public XPathParameter getXPath(){
    return this._XPath;
  }

  public String getLogicType(){
    return this._logicType;
  }

  public String getSQLQuery(){
    return this._SQLQuery;
  }

  public String getFrom(){
    return this._from;
  }

  public String getTo(){
    return this._to;
  }

  public int getMaxBufferLimit(){
    return this._maxBufferLimit;
  }
}
