/*
 * Stores buffered values under keywords of the form #{@key} and replaces those keywords in strings
 * with their values. setParameter wraps the plain key in #{@ and } before storing, so
 * convertKeyword can look up a keyword exactly as it appears in the text. A key can be set only
 * once until clear empties the table.
 */
package jp.galravan.dataspider.component.ontconverter;

import com.appresso.ds.common.fw.LoggingContext;

import java.util.Hashtable;

import jp.galravan.commons.util2.RegExp;
import jp.galravan.dataspider.commons.Logger;
import jp.galravan.dataspider.commons.Strings;

/**
 * パラメータバッファ。バッファに保存された値を保持し、キーワードを値に置き換えるメソッドを持つ。
 */
class ElementBuffering {

  private static Strings _strings = LocalStrings.getStrings();
  private Logger _logger;
  private Hashtable _parameterTable = new Hashtable();
  private boolean firstDataFlag = true;
  
  /**
   * バッファテーブルにデータを保存する。
   * @param key キーワード
   * @param value 値
   * @throws Exception key == null、 or keyの重複
   */
  public void setParameter(String key, String value, LoggingContext lc) throws Exception {
    
    this._logger = new Logger(lc, _strings, "ElementBuffering");
    
    if(key == null || key.equals("")){
      _logger.error("NoKey",key);
      throw new Exception();
    }
    // A null value is stored as an empty string, so its keyword is later replaced by nothing.
    value = (value == null)? "" : value;
    key = "#{@"+ key +"}";
    if(this._parameterTable.containsKey(key)){
      // キーの重複時にはエラー。
      _logger.error("AlreadySetParameterValue", key, value);
      throw new Exception();
    }

    // 一件でもデータがあるならフラグを立てる
    if(this.firstDataFlag){
      _logger.info("ReadFromBuffer");
      this.firstDataFlag = false;
    }
    _logger.info("BufferingData", key, value);

    this._parameterTable.put(key, value);
  }
  
  /**
   * 
   * @param str keywordの「#{@・・・}」を含んだStr
   * @return String バッファ内のデータで置き換えられたStr
   * @throws Exception keyに対応する値がバッファ内に存在しない
   */
  public String convertKeyword(String str, LoggingContext lc) throws Exception {
    
    this._logger = new Logger(lc, _strings, "ElementBuffering");
    
    if(str == null){
      return "";
    }
    // With an empty table the string is returned untouched, so keywords pass through without
    // error.
    if(this._parameterTable.size() == 0){
      return str;
    }

    // Each pass takes the first #{@ and the next closing brace, substitutes that keyword, then
    // searches again from the start. For example, x#{@id}y with id set to 7 becomes x7y.
    int start = str.indexOf("#{@");

    // 閉じ括弧のない「#{@」はそのまま残す
    while(start != -1 && str.indexOf("}", start) != -1){

      String key = str.substring(start, str.indexOf("}", start)+1);
      if(!(this._parameterTable.containsKey(key))){
        _logger.error("NoValue", key);
          // Any keyword that is missing from a non-empty table stops the conversion with an
          // exception.
          throw new Exception("");
      }
      String value = (String)this._parameterTable.get(key);
      
      str = RegExp.substitute(str, ConverterUtils.escape(key), ConverterUtils.escape(value));
      
      if(str == null){
        return "";
      }
      start = str.indexOf("#{@");
    }
    return str;
  }

  /**
   * バッファをクリアする。
   */
  public void clear() {
    this.firstDataFlag = true;
    this._parameterTable.clear();
  }
}
