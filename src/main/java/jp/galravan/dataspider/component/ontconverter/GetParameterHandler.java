/*
 * Reads a parameter definition XML through SAX callbacks and writes its settings into a Properties
 * object. The current tag path, kept on a TagPathList stack, must appear in the schema table from
 * ReadSchema, which also maps the path to a tag type. That type decides whether attributes are
 * stored as record-buffering or convert settings, and whether text becomes an SQL query, a from
 * pattern or a to pattern. Convert settings and texts get the current seq number as a suffix, and
 * endDocument stores the highest seq seen as the count. Storing any key twice fails the parse.
 */
package jp.galravan.dataspider.component.ontconverter;

import com.appresso.ds.common.xmlfw.xml.XmlHandlerAdapter;

import java.util.Hashtable;
import java.util.Properties;

import jp.galravan.dataspider.commons.Strings;
import jp.galravan.dataspider.commons.TagPathList;
import jp.galravan.dataspider.component.ontconverter.def.ReadSchema;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

class GetParameterHandler extends XmlHandlerAdapter{
  
  private static Strings _strings = LocalStrings.getStrings();

  private Properties   _props;
  private TagPathList  _tagList = new TagPathList();

  /**
   * _no is the seq of the latest convert element and is used for the texts nested in it. _paramCnt
   * is the highest seq so far, and it starts at 1 even when no convert element appears.
   */
  private int          _no = 1;
  private int          _paramCnt = 1;
  
  private Hashtable _schemaTable;

  protected StringBuffer _currentTextValue;

  /**
   * コンストラクタ
   * @param properties パラメータの保存先
   */
  GetParameterHandler(Properties properties) throws Exception{
    _props = properties;
    _schemaTable = new ReadSchema().getTable();
  }

  public void endDocument() throws SAXException{
    setProperty("KEY_CNT", String.valueOf(this._paramCnt));
  }

  /**
   * 要素の開始イベント。要素の属性をプロパティに保存する。
   * @param tagname 要素名
   * @param attributes 要素属性
   * @throws SAXException 
   */
  public void startElement(String namespaceURI,
                           String localName,
                           String tagname,
                           Attributes attributes) throws SAXException{
    
    // Clearing here, and again after each end tag, means only the text just before an end tag is
    // stored for that element.
    this._currentTextValue = null;
    if(attributes == null){
      attributes = new AttributesImpl();
    }

    try {
      // パラメータをスタックに保存
      this._tagList.add(tagname, attributes);
      // checkPath rejects any path that is missing from the schema, so the lookup below finds a
      // type, because a Hashtable holds no null values.
      checkPath();

      // タグのタイプを取得する
      String tagPath = this._tagList.getTagPath();
      String tagType = (String)this._schemaTable.get(tagPath);

      // A tag type may match neither value, and such elements only take part in path checking.
      if( tagType.equals("RECORD_BUFFERING")) {
        setRecordbufferingParameters(attributes);
      }
      if( tagType.equals("CONVERT") ) {
        setConvertParameters(attributes);
      }

    }catch(Exception e){
      // Checker and parse errors are wrapped so they surface through the SAX callback signature.
      throw new SAXException(e);
    }
  }

  /**
   * 要素の終了イベント。
   * @param tagname 要素名
   * @throws SAXException 
   */
  public void endElement(String namespaceURI,
                         String localName,
                         String tagname) throws SAXException{

    // テキストの保存
    if(this._currentTextValue != null){
      // The text belongs to the element still on top of the stack, because the element is removed
      // only afterwards.
      setProperty(this._currentTextValue.toString());
      this._currentTextValue = null;
    }

    // 要素を消す
    this._tagList.remove();
    if(this._tagList.getLevel() >= 0){
      checkPath();
    }
  }

  /**
   * タグに囲まれたテキスト。タグに囲まれたテキストの保存。
   * @param str 文字列
   * @param start 開始位置
   * @param length 文字列の長さ
   * @throws SAXException 
   */
  public void characters(char[] str, int start, int length) throws SAXException{
    if(this._currentTextValue == null){
      this._currentTextValue = new StringBuffer();
    }
    this._currentTextValue.append(str, start, length);
  }
  
  private void setRecordbufferingParameters(Attributes attributes) throws Exception{
    
    String useBufferStr = setProperty(attributes, "recordbuffer",      "KEY_USE_RECORD_BUFFER");
    
    boolean useBuffer = false;
    // Schema type and context are stored only when PropertyChecker reads the recordbuffer
    // attribute as enabled; a missing attribute means buffering is off.
    if(useBufferStr != null) {
      useBuffer = PropertyChecker.checkUseRecordBuffering(useBufferStr);
    }
    
    if(useBuffer){
      String schemaTypeStr = setProperty(attributes, "schema",         "KEY_SCHEMA_TYPE");
      if(schemaTypeStr != null) {
        PropertyChecker.checkSchemaType(schemaTypeStr);
      }
      setProperty(attributes, "context",        "KEY_RECORD_BUFFER_CONTEXT");
    }
  }
  
  private void setConvertParameters(Attributes attributes) throws Exception{
    
    // The seq must be read first, because the keys that follow take it as a suffix.
    getConvertNo(attributes);
    setProperty(attributes, "buffer",         "KEY_TAG_BUFF", this._no);
    setProperty(attributes, "path",           "KEY_XPATH", this._no);

    String exptypeStr = setProperty(attributes, "exptype",        "KEY_EXP_TYPE", this._no);
    if(exptypeStr != null) {
      PropertyChecker.checkLogicType(exptypeStr);
    }
  }
  
  /**
   * 属性のseqを調べ、要素のカウンター値を保存する。
   */
  private void getConvertNo(Attributes attributes) throws Exception{
    String numStr = attributes.getValue("seq");
    // A missing seq means 1, so two convert elements without seq write the same _1 keys. A value
    // that is not a number throws NumberFormatException.
    this._no = (numStr == null) ? 1 : Integer.parseInt(numStr);
    
    if(this._no < 1) {
      throw new SAXException("Number Error");
    }
    
    // For seq values 2, 5 and 3, the count ends at 5.
    this._paramCnt = (this._no > this._paramCnt)? this._no : this._paramCnt;
  }
  
  /**
   * 今までのタグのネストが正しいかチェック。
   * @throws SAXException 
   */
  private void checkPath() throws SAXException{
    
    String tagPath = this._tagList.getTagPath();
    if(tagPath == null) {
      throw new SAXException("error");
    }
    // A path is accepted only when the schema table lists it, and the error message names the
    // rejected path.
    if(this._schemaTable.containsKey(tagPath)) {
      return;
    }
    
    throw new SAXException("Irregularity Element : " + tagPath );
  }

  
  /**
   * テキスト値に設定されたタグのタイプを識別し、プロパティに保存する。
   */
  private void setProperty(String text) throws SAXException{
    
    String tagPath = this._tagList.getTagPath();
    String tagType = (String)this._schemaTable.get(tagPath);

    // Text in a tag of any other type is ignored, and the current _no links the text to the latest
    // convert element.
    if(tagType.equals("SQLQUERY")) {
      setProperty("KEY_EXP", this._no, text);
    }
    if(tagType.equals("FROM")) {
      setProperty("KEY_REGEXP_FROM", this._no, text);
    }
    if(tagType.equals("TO")) {
      setProperty("KEY_REGEXP_TO", this._no, text);
    }
  }


  private String setProperty(String key, String value) throws SAXException {
    String o_key = _strings.getString(key);
    return storeProperty(value, o_key);
  }
  
  private String setProperty(String key, int num, String value) throws SAXException {
    // Example: key KEY_EXP with num 3 is stored under the localized name followed by _3.
    String o_key = _strings.getString(key) + "_" + num;
    return storeProperty(value, o_key);
  }

  private String setProperty(Attributes attributes, String attributeKey, String key) throws SAXException {
    String value = attributes.getValue(attributeKey);
    // An absent attribute stores nothing and returns null, so callers test the return value before
    // validating it.
    if( value == null ) {
      return null;
    }
    return setProperty(key, value);
  }

  private String setProperty(Attributes attributes, String attributeKey, String key, int num) throws SAXException {
    String value = attributes.getValue(attributeKey);
    if( value == null ) {
      return null;
    }
    return setProperty(key, num, value);
  }

  /**
   * プロパティにデータを保存。
   * @param value 値
   * @param key キー名
   */
  private String storeProperty(String value, String key) throws SAXException {
    // A key can be stored only once, so a second value for it, such as from a repeated seq, stops
    // the parse.
    if( this._props.getProperty(key) != null ) {
      throw new SAXException(key + " is already set.");
    }
    this._props.setProperty(key, value);
    return value;
  }
}
