/*
 * Runs one conversion of an input XML object. It rejects null input, gets a parser from the parser
 * factory, picks a handler from the parameters, parses, and returns the builder's result. The
 * handler writes into the builder that ONTParameters supplies, so getResult is read only after
 * parsing ends. Each step logs a try/success or error message and rethrows the original exception.
 * Once parsing has started, the shared conversion cache domain is emptied whether the run succeeds
 * or fails.
 */
package jp.galravan.dataspider.component.ontconverter;

import com.appresso.ds.common.fw.LoggingContext;
import com.appresso.ds.common.xmlfw.xml.XmlBuilder;
import com.appresso.ds.common.xmlfw.xml.XmlHandlerAdapter;
import com.appresso.ds.common.xmlfw.xml.XmlParser;
import com.appresso.ds.xmlfw.DataParserFactory;

import jp.galravan.commons.util2.ObjectCache;
import jp.galravan.dataspider.commons.Logger;
import jp.galravan.dataspider.commons.Strings;

public class ConverterDelegate {

  private Strings _strings = LocalStrings.getStrings();
  private Logger _logger;
  private LoggingContext _loggingContext;

  /**
   * Main処理。XMLパースとコンバート処理、コンバートキャッシュの削除。
   * @param obj inputXML.
   * @param parameters
   * @return outputXML.
   * @throws Exception any errors occur.
   */
  public Object convertExec(Object obj, ONTParameters parameters, LoggingContext lc) throws Exception {

    // The logger and context are stored in fields on each call because the private helpers and the
    // handlers built in getHandler read them, so these must be set before any helper runs.
    this._logger = new Logger(lc, this._strings, "EBSConverter");
    this._loggingContext = lc;

    _logger.debug("TryConvert");

    // Doc空チェック
    checkInputData(obj);

    // パーサーを取得
    XmlParser parser = getParser(obj);

    // Handlerを取得
    XmlHandlerAdapter handler = getHandler(parameters);
    
    Object outputData;
    // Only parsing and result building are guarded here: clearCache runs after them whether they
    // succeed or throw, and any exception still propagates.
    try {
      // パース処理
      parseXML(parser, handler);

      // builderを取得し、outputXMLを生成する
      XmlBuilder builder = parameters.getBuilder();
      outputData = makeOutputXML(builder);
    } finally {
      // クローズ処理 (失敗した場合も)
      clearCache();
    }

    _logger.debug("SuccessConvert");
    return outputData;
  }

  /**
   * 入力データの空チェック
   */
  private void checkInputData(Object obj) throws Exception {
    if(obj == null){
      _logger.error("NoInputData");
      throw new Exception("NoInputData");
    }
  }
  
  /**
   * パーサーを取得
   */
  private XmlParser getParser(Object obj) throws Exception{
    _logger.debug("TryGetParser");
    XmlParser parser;
    try{
      parser = DataParserFactory.newXmlParser(obj);
    }catch(Exception e){
      _logger.error("GetParser");
      throw e;
    }
    _logger.debug("SuccessGetParser");
    return parser;
  }
  
  /**
   * Handlerを取得
   */
  private XmlHandlerAdapter getHandler(ONTParameters parameters) throws Exception{
    _logger.debug("TryGetHandle");
    XmlHandlerAdapter handler;

    boolean isUseRecordBuff = parameters.getUseRecordBuffer();

    try{
      // Handler A is used when record buffering is on and the schema type equals the
      // OPT_SCHEMA_TYPE_1 string, any other schema type gets handler B, and with buffering off the
      // plain handler is used.
      if (isUseRecordBuff) {
        if(parameters.getSchemaType().equals(_strings.getString("OPT_SCHEMA_TYPE_1"))) {
          handler = new ONTConverterBufferingHandlerA(parameters, _loggingContext);
          _logger.debug("GetBufferingHandle");  
        } else{
          handler = new ONTConverterBufferingHandlerB(parameters, _loggingContext);
          _logger.debug("GetBufferingHandleTypeB");
        }
      }else{
        handler = new ONTConverterHandler(parameters, _loggingContext);
        _logger.debug("GetNoBufferingHandle");
      }
    }catch(Exception e){
      _logger.error("GetHandle");
      throw e;
    }
    return handler;
  }
  
  /**
   * XMLをパースする
   */
  private void parseXML(XmlParser parser, XmlHandlerAdapter handler) throws Exception{
    _logger.debug("TryParseXML");
    try {
      parser.parse(handler);
    } catch(Exception e) {
      _logger.error("ParseXML");
      throw e;
    }
    _logger.debug("SuccessParseXML");
  }
  
  /**
   * 変換後のXMLを生成する
   */
  private Object makeOutputXML(XmlBuilder builder) throws Exception{
    Object outputData;
    _logger.debug("TryMakeOutputXML");
    try {      
      outputData = builder.getResult();
      _logger.debug("SuccessMakeOutputXML");
    } catch(Exception e) {
      _logger.error("MakeOutputXML");
      throw e;
    }
    return outputData;
  }
  
  /**
   * 変換キャッシュを削除する
   */
  private void clearCache(){
    try {
      // This domain name is the same one ConverterUtils uses for its per-XPath caches, so every
      // cached SQL and regular-expression result is dropped. The returned count is only logged,
      // and failures are swallowed so cleanup cannot replace the conversion's own result or
      // exception.
      int cnt = ObjectCache.cleanDomainBuckets("$ebs_converter_cache");
      _logger.debug("TryCleanCache", String.valueOf(cnt));
    } catch(Exception te) {
      // エラーは無視
    }
  }
}
