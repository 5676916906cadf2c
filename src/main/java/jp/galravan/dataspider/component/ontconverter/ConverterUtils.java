/*
 * Applies the conversion rule numbered num to a text value and keeps per-rule statistics for the
 * conversion log. textConvert picks one of three paths by the rule's logic type: an SQL lookup
 * through DBMaster with bind placeholders built by repParamSQL, a regular-expression substitution,
 * or a plain text substitution. Before use, the patterns have #{value} and #{@key} keywords filled
 * from the input and from the buffered key table. SQL and regular-expression results are cached in
 * an ObjectCache bucket keyed by the rule's full tag name, inside the domain that
 * ConverterDelegate clears after each conversion.
 */
package jp.galravan.dataspider.component.ontconverter;

import com.appresso.ds.common.fw.LoggingContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.galravan.commons.db.DBMaster;
import jp.galravan.commons.util2.ObjectCache;
import jp.galravan.commons.util2.RegExp;
import jp.galravan.dataspider.commons.Logger;
import jp.galravan.dataspider.commons.Strings;

import org.apache.commons.lang.StringUtils;

class ConverterUtils {

    private static Strings _strings = LocalStrings.getStrings();
    private Logger  _logger;

    private LoggingContext loggingContext;

    private ONTParameters _parameters;
    private DBMaster _dbmaster;

    private int paramCnt;

    /**
     * These arrays are indexed by the rule's seq number, and writeConvertLog prints slots 1 to
     * paramCnt. The total counters count every textConvert call, while the exec counters count
     * only calls whose result differed from the input.
     */
    private int[] parameter_total_counter = new int[301];
    private int[] parameter_exec_counter  = new int[301];
    /**
     * Slot 0 counts SQL conversions, slot 1 regular-expression conversions and slot 2 plain text
     * conversions, with the same total/exec split.
     */
    private int[] function_total_counter  = new int[4];
    private int[] function_exec_counter   = new int[4];
    private int[] builder_counter         = new int[3];

    /**
     * 転送・変換など各種のユーティリティ
     * @param parameters
     * @param lc
     */
    public ConverterUtils(ONTParameters parameters,
                                    LoggingContext lc) {
        this._parameters = parameters;
        this._dbmaster = parameters.getDBMaster();
        this.paramCnt = parameters.getParamCnt();

        this._logger = new Logger(lc, _strings, "MyUtils");

        this.loggingContext = lc;
    }

    // キャッシュ用オブジェクトの初期化、貸出
    public ObjectCache getObjectCacheInstance(String key, int maxBufferLimit) {
      
      // All rules share the domain name that ConverterDelegate.clearCache empties, and the key
      // with the size limit picks one bucket inside it. A null result is logged and still
      // returned.
      ObjectCache cacheObj = ObjectCache.getInstance("$ebs_converter_cache", key, maxBufferLimit);
      if (cacheObj == null){
        _logger.error("FailGetCacheObject");
      }
      return cacheObj;
    }


  // Publicメソッドの実行回数をカウント
    public void builderCounter(int num){
      this.builder_counter[num]++;
    }

  // 変換ログを出力する
    public void writeConvertLog() {
      _logger.info("ShowConvertLog");
      // 変換したパラメータのログを出力
      _logger.info("ShowParameterLog");
      // The loop starts at 1 because GetParameterHandler rejects seq numbers below 1.
      for(int i = 1; i <= this.paramCnt; i++){
        _logger.info("LogParameter", String.valueOf(i), String.valueOf(this.parameter_exec_counter[i]), String.valueOf(this.parameter_total_counter[i]));
      }
      // 各変換メソッドを実行したログを出力
      _logger.info("ShowConvertMethodLog");
      _logger.info("SQLLog", String.valueOf(this.function_exec_counter[0]), String.valueOf(this.function_total_counter[0]));
      _logger.info("RegExpLog", String.valueOf(this.function_exec_counter[1]), String.valueOf(this.function_total_counter[1]));
      _logger.info("TextLog", String.valueOf(this.function_exec_counter[2]), String.valueOf(this.function_total_counter[2]));
      // ビルダーメソッドを実行したログを出力
      _logger.debug("LogDocumentBuilder");
      _logger.debug("LogDocumentBuilder2", String.valueOf(this.builder_counter[0]), String.valueOf(this.builder_counter[1]));
    }
  /**
   * <p>
   * modeの種類に従って、値を変換する。<br>
   * modeが「EXP」の場合、SQLの実行後、戻り値を返す。<br>
   * modeが「REGEXP」の場合、textに対して、正規表現処理を行う。<br>
   * それ以外の場合、textに対して、文字列置換を行う。<br>
   * buffParametersが入力された場合は、変換処理中にキーワードがあれば自動的に置き換えられる。
   * </p>
   * 
   * @param num paramのタグ番号
   * @param text 変換対象の文字列
   * @param buffParameters 保存したデータ
   * @return (String ) 変換後の文字列。
   * @throws Exception DBにデータがない場合、もしくは、正規表現処理中にエラーがある場合、例外がスローされる。
   */
  String textConvert(int num, String text, BufferingParameters buffParameters) throws Exception {

    // The rule for num must exist, and its logic type decides which of the three converters runs.
    String mode = _parameters.getConvertParameter(num).getLogicType();

    String value = text;
    // The total counter is raised before the empty check, so skipped empty values still count as
    // attempts in the log.
    this.parameter_total_counter[num]++;

    // Null or empty text is never converted and comes back as an empty string, so a null input
    // becomes "".
    if(value == null || value.length() < 1){
      _logger.warn("SkipConvertProcess");
      return "";
    }else{
      
      String conv;
      // Any logic type other than the two configured strings falls through to plain text
      // replacement.
      if(mode.equals(_strings.getString("OPT_EXP_TYPE_1"))){     
        
        _logger.info("TrySQLConvert", String.valueOf(num));

        this.function_total_counter[0]++;
        conv = this.convertBySQLQuery(num, value, buffParameters);
        // 変更があった場合のみ、execカウンタを加算
        if(!(text.equals(conv))){
          this.function_exec_counter[0]++;
          this.parameter_exec_counter[num]++;
        }else{
          _logger.warn("SkipSQLConvertProcess");
        }
        
      }else if(mode.equals(_strings.getString("OPT_EXP_TYPE_2"))){
        
        _logger.info("TryRegExpConvert", String.valueOf(num));
        
        this.function_total_counter[1]++;
        conv = this.convertByRegExp(num, value, buffParameters);
        if(!(text.equals(conv))){
          this.function_exec_counter[1]++;
          this.parameter_exec_counter[num]++;
        }else{
          _logger.warn("SkipRegExpConvertProcess");
        }
        
      }else{
        
        _logger.info("TryTextConvert", String.valueOf(num));
        
        this.function_total_counter[2]++;
        conv = this.convertByText(num, value, buffParameters);
        if(!(text.equals(conv))){
          this.function_exec_counter[2]++;
          this.parameter_exec_counter[num]++;
        }else{
          _logger.warn("SkipTextConvertProcess");
        }
      }

      // 変換結果をログに出力
      if(conv != null && conv.length() >= 1){
        if(!(conv.equals(text))){
          _logger.info("Convert", text, conv);
        }
      }else{
        _logger.warn("ConvertToNull", text);
      }
      return conv;
    }
  }
  
  /**
   * DecodeValueタグに付いた、modeがEXPの時に呼び出されるメソッド。
   * 
   * @param num number
   * @param value タグに囲まれたテキスト
   * @param buffParameters buffParameters
   * @return (String ) SQL結果が帰ってきた場合は戻り値の結果を返す。
   * @throws Exception 1, トランザクションが失敗した場合<br>
   * 2, 実行したSQLにヒットするデータがなかった場合
   */
  public String convertBySQLQuery(int num, String value, 
                                  BufferingParameters buffParameters)
      throws Exception {
    List<String> args = new ArrayList<String>();
    // repParamSQL turns each keyword into a bind placeholder and fills args in placeholder order,
    // so the query text stays the same for different inputs and the values travel separately.
    String query = repParamSQL(_parameters.getConvertParameter(num).getSQLQuery(), value, buffParameters, args);
    // The cache key pairs the placeholder query with its argument list, so a lookup hits only when
    // the SQL and every bound value match, since List equality compares element by element.
    List<Object> cacheKey = Arrays.asList(query, args);
    
    String result;
    _logger.debug("Query", query + " " + args);
    ObjectCache cacheTower = getObjectCache(num);

    // キャッシュデータがあれば、それを返す
    if(cacheTower.containsKey(cacheKey)){
      result = (String)cacheTower.get(cacheKey);
      _logger.debug("GetDataFromCache", result);
      
    }else{
      // なければSQLを実行する
      _logger.info("ExeSQLQuery", query + " " + args);
      
      try {        
        // The argument list becomes the positional parameters for the placeholders. On failure the
        // message is logged and the exception rethrown, and nothing is cached.
        result = _dbmaster.querySubstitute(query, args.toArray(new String[0]));
      }catch(Exception de){        
        _logger.error("FailExecuteSQLQuery");
        _logger.error((Object) de.toString());
        throw de;
      }
      // 取得したデータをcache
      cacheTower.put(cacheKey, result);
      _logger.debug("CacheSQLResult", result);
    }
    return result;
  }
  
  /**
   * DecodeValueタグに付いた、modeがREGEXPの時に呼び出されるメソッド。
   * 
   * @param num number
   * @param value タグに囲まれたテキスト
   * @param buffParameters buffParameters
   * @return (String ) 変換済みの文字列。
   * @throws Exception 正規表現処理に誤りがある場合、例外がスローされる。
   */
  public String convertByRegExp(int num, String value, BufferingParameters buffParameters)
      throws Exception {
    String fromStr_o;
    String toStr_o;
    fromStr_o = _parameters.getConvertParameter(num).getFrom();
    toStr_o = _parameters.getConvertParameter(num).getTo();
    // Both patterns get #{value} and #{@key} filled in first, so the effective pattern can differ
    // for each input value.
    String fromStr = repParam(fromStr_o, value, buffParameters);
    String toStr = repParam(toStr_o, value, buffParameters);
    
    String result = null;
    
    ObjectCache cacheTower = getObjectCache(num);
    
    // The key joins pattern, replacement and input with slashes: from a, to b and value cat give
    // a/b/cat. It lives in the same per-tag bucket as the SQL keys, but as a String rather than a
    // List.
    String keyStr = fromStr + '/' + toStr + '/' + value;
    result = this.getValueFromCache(cacheTower, keyStr);
    
    if(result != null){
      _logger.debug("GetDataFromCache", value);
      return result;
    }

    try{
      // Slashes in both patterns are escaped before substitution, and errors are logged and
      // rethrown without caching.
      result = RegExp.substitute(value, escape(fromStr), escape(toStr));
      
    }catch(Exception re){      
      _logger.error("FailExecuteRegExp");
      throw re;
    }
    // 取得したデータをcache
    cacheTower.put(keyStr, result);
    _logger.debug("CacheRegExpResult", result);

    return result;
  }
  
  /**
   * 
   * @param num number
   * @param text テキスト
   * @param buffParameters buffParameters
   * @return (String ) 変換済みの文字列。
   * @throws Exception 正規表現処理に誤りがある場合、例外がスローされる。
   */
  public String convertByText(int num, String text,
                                    BufferingParameters buffParameters)
      throws Exception {

    String fromStr;
    String toStr;
    fromStr = _parameters.getConvertParameter(num).getFrom();
    toStr = _parameters.getConvertParameter(num).getTo();
    fromStr = repParam(fromStr, text, buffParameters);
    toStr = repParam(toStr, text, buffParameters);

    // Nothing is cached on this path, so the plain replacement runs on every call with from and to
    // already filled by repParam.
    String result = RegExp.substituteMaked(text, fromStr, toStr);
    
    return result;
  }

  /**
   * 式に文字列を代入する
   * @param target キーワードやトークンを含んだ文字列
   * @param value 代入先の文字列
   * @return　ターゲットにvalueを適応した文字列
   * @throws Exception 正規表現のエラー時
   */
  String repParam(String target, String value, BufferingParameters buffParameters) throws Exception {

    // #{value}のみを置き換え。ついでにescapeもする。
    target = RegExp.substitute(target, "#{value}", escape(value));
    // #{@...}を値に置き換える。
    if(buffParameters != null){
      // Buffered keywords are replaced only when buffering state is given; without it, any #{@...}
      // stays literal in the pattern.
      target = buffParameters._keyTable.convertKeyword(target,this.loggingContext);
    }
    return target;
  }

  /**
   * SQLの#{value}と#{@...}を「?」に置き換え、その値を順にargsに加える。値はSQLの文に入れず、パラメータとして渡す。
   * 引用符の中にあるものは「' || ? || '」とし、前後の文字列とつなげる。
   * @param target キーワードやトークンを含んだSQL
   * @param value 代入する文字列
   * @param args パラメータとして渡す値
   * @return 「?」を含んだSQL
   * @throws Exception キーの値がバッファにない場合
   */
  String repParamSQL(String target, String value, BufferingParameters buffParameters, List<String> args) throws Exception {

    // The pattern matches #{value} in any letter case, and any #{@...} up to its first closing
    // brace. Matches are handled left to right, so args lines up with the placeholders in order.
    Matcher matcher = Pattern.compile("(?i)#\\{value\\}|#\\{@[^}]*\\}").matcher(target);
    StringBuffer sql = new StringBuffer();
    while(matcher.find()){
      String key = matcher.group();
      if(!key.startsWith("#{@")){
        args.add(value);
      }else{
        // Without buffering state the raw #{@key} text itself is bound. With it, convertKeyword
        // resolves the key and throws when the key is missing from a non-empty table.
        args.add(buffParameters == null ? key : buffParameters._keyTable.convertKeyword(key, this.loggingContext));
      }
      // 前にある引用符が奇数個なら、文字列の中
      boolean quoted = StringUtils.countMatches(target.substring(0, matcher.start()), "'") % 2 == 1;
      // Neither replacement contains $ or a backslash, so appendReplacement inserts it literally.
      matcher.appendReplacement(sql, quoted ? "' || ? || '" : "?");
    }
    matcher.appendTail(sql);
    return sql.toString();
  }

  /**
   * "/"を"\\/"に置き換える。
   * @param text text
   * @return (String ) 変換後の文字列。
   * @throws Exception 正規表現のエラー時
   */
  static String escape(String text) throws Exception{
    // Escapes slashes in patterns and inserted values, so a/b becomes a\/b.
    return RegExp.substituteMaked(text, "/", "\\/");
  }
  
  /**
   * "\\/"を"/"に置き換える。
   * 正規表現でエスケープした"/"を戻す。
   * @param text text
   * @return (String ) 変換後の文字列。
   * @throws Exception 正規表現のエラー時
   */
  static String unEscape(String text) throws Exception{
    return RegExp.substituteMaked(text, "\\/", "/");
  }

  /**
   * Each rule's bucket is chosen by its XPath full tag name and sized by its maxBufferLimit, so
   * rules with the same path ask for the same key.
   */
  private ObjectCache getObjectCache(int num){

    int maxBufferLimit = _parameters.getConvertParameter(num).getMaxBufferLimit();
    String key = _parameters.getConvertParameter(num).getXPath().getFullTagname();
    return getObjectCacheInstance(key, maxBufferLimit);
  }

  /**
   * Returns null on a miss, and the cached object is cast to String.
   */
  private String getValueFromCache(ObjectCache cacheTower, String keyStr){

    String retValue = null;

    if(cacheTower.containsKey(keyStr)){
      retValue = (String)cacheTower.get(keyStr);
    }
    return retValue;
  }
}
