/*
 * Builds an ONTParameters object from an operation's configuration. It reads and validates the
 * conversion count, the JDBC connection settings (building a DBMaster from them), the
 * record-buffering options and every convert parameter in the text, regular-expression and SQL
 * tables, then attaches an XML builder. createParameters runs these steps in a fixed order. The
 * private helpers share the static _logger and _strings, and each missing or malformed value is
 * logged and raised as an exception. Convert parameters are gathered in a TreeMap keyed by a
 * generated priority string, so they reach ONTParameters in sorted order.
 */
package jp.galravan.dataspider.component.ontconverter;

import com.appresso.ds.common.fw.LoggingContext;
import com.appresso.ds.dp.spi.Configuration;
import com.appresso.ds.dp.spi.OperationConfiguration;
import com.appresso.ds.dp.spi.OperationContext;
import com.appresso.ds.xmlfw.DataBuilderFactory;
import com.appresso.ds.xmlfw.XmlFrameworkConstraints;

import java.util.Formatter;
import java.util.TreeMap;

import jp.galravan.commons.db.DBMaster;
import jp.galravan.dataspider.commons.Logger;
import jp.galravan.dataspider.commons.Strings;

import org.apache.commons.lang.StringUtils;

public class ONTParametersManager {

    private static Strings _strings = LocalStrings.getStrings();

    private static Logger _logger;

    public static synchronized ONTParameters createParameters(final OperationConfiguration configuration, final OperationContext context, final LoggingContext lcontext) throws Exception {

        // Every helper below logs through this shared logger, so it must be assigned before any of
        // them runs; the method is synchronized so that another operation cannot replace it meanwhile.
        _logger = new Logger(lcontext, _strings, "EBSParametersManager");

        try {

            _logger.debug("TrySetParameters");

            // The count is parsed and checked first because the ONTParameters factory below is
            // given it.
            int num = getNumberOfConvertParameter(configuration);
            ONTParameters params = getEBSParameters(num);

            setDatabaseConnectParameters(configuration, params);

            setRecordBufferingParameters(configuration, params);

            setConvertProperties(configuration, params, num);

            // The builder variant depends on whether large-data handling is selected for this
            // configuration and context.
            params.setBuilder(DataBuilderFactory.newXmlBuilder(XmlFrameworkConstraints.isLargeDataSelected(configuration, context)));

            _logger.debug("SuccessSetParameter");
            return params;

        } catch (Exception ex) {
            // Failures are logged again at this level and rethrown unchanged to the caller.
            _logger.error("SetParameters");
            throw ex;
        }

    }

    /**
     * The driver, URI and user must be non-empty and are debug-logged. The password must also be
     * non-empty, but it is read without logging and decrypted if it is stored encrypted.
     */
    private static void setDatabaseConnectParameters(OperationConfiguration configuration, ONTParameters params) throws Exception {
        String driver = loadEssentialParameter(configuration, "KEY_JDBC_DRV");
        params.setJDBCDriver(driver);

        String service = loadEssentialParameter(configuration, "KEY_URI");
        params.setService(service);

        String user = loadEssentialParameter(configuration, "KEY_NAM");
        params.setUser(user);

        String password = loadParameterWithoutLogging(configuration, "KEY_PWD");
        params.setPassword(password);

        try {
            _logger.debug("DatabaseConnection");

            // Any exception from constructing DBMaster with the four values is logged as a
            // connection error and rethrown.
            DBMaster dbmaster = new DBMaster(driver, service, user, password);
            params.setDBMaster(dbmaster);
        } catch (Exception ex) {
            _logger.error("DatabaseConnection");
            throw ex;
        }

    }

    private static void setRecordBufferingParameters(OperationConfiguration configuration, ONTParameters params) throws Exception {

        String useBuffer = loadEssentialParameter(configuration, "KEY_USE_RECORD_BUFFER");

        // Schema type and node context are read, and must then be non-empty, only when the setting
        // equals the first buffering option. Otherwise they are not read at all.
        if (canUseRecordBuffering(useBuffer)) {
            params.setUseRecordBuffer(true);
            params.setSchemaType(loadEssentialParameter(configuration, "KEY_SCHEMA_TYPE"));
            params.setNodeContext(loadEssentialParameter(configuration, "KEY_RECORD_BUFFER_CONTEXT"));
        } else {
            params.setUseRecordBuffer(false);
        }

    }

    /**
     * Reads rows from each of the text, regular-expression and SQL parameter tables, each count
     * coming from its own *_PARAM_CNT value. The order in which they are read does not matter,
     * because params receives them in ascending key order.
     */
    private static void setConvertProperties(final OperationConfiguration configuration, final ONTParameters params, final int numOfParams)
                    throws Exception {
        // keyed by priority string so parameters are added in priority order
        TreeMap tree = new TreeMap();

        int max = _strings.getInt("MAX_NUMBER_OF_TAGS");
        int num = configuration.getValue("KEY_TEXT_PARAM_CNT").toInt();
        // Counts above the resource maximum are capped without an error. For example, a count of
        // 12 with a maximum of 10 reads ids 0 to 9.
        if (max < num) {
            num = max;
        }
        Configuration.Table textTable = configuration.getTable("KEY_PARAMETER_TEXT");

        for (int i = 0; i < num; i++) {
            ConvertParameter param = new ConvertParameter();
            String priority = getconverterParameter(_strings.getString("OPT_EXP_TYPE_3"), param, textTable, i);

            tree.put(priority, param);

        }

        num = configuration.getValue("KEY_REGEXP_PARAM_CNT").toInt();
        if (max < num) {
            num = max;
        }
        Configuration.Table regxpTable = configuration.getTable("KEY_PARAMETER_REGEXP");

        for (int i = 0; i < num; i++) {
            ConvertParameter param = new ConvertParameter();
            String priority = getconverterParameter(_strings.getString("OPT_EXP_TYPE_2"), param, regxpTable, i);

            tree.put(priority, param);

        }

        num = configuration.getValue("KEY_SQL_PARAM_CNT").toInt();
        if (max < num) {
            num = max;
        }
        Configuration.Table sqlTable = configuration.getTable("KEY_PARAMETER_SQL");

        for (int i = 0; i < num; i++) {
            ConvertParameter param = new ConvertParameter();
            String priority = getconverterParameter(_strings.getString("OPT_EXP_TYPE_1"), param, sqlTable, i);

            tree.put(priority, param);

        }

        // TreeMap iterates in ascending string order, so the digit-led keys of explicitly
        // prioritised parameters come before the 'Z' keys of parameters left without a priority.
        for (Object key : tree.keySet()) {

            ConvertParameter param = (ConvertParameter) tree.get(key);
            params.addConvertParameter(param);

        }

    }

    /**
     * Looks up the display label for the key and rejects a null or empty value before logging the
     * label and value at debug level.
     */
    private static String loadEssentialParameter(final OperationConfiguration configuration, final String key) throws Exception {
        String strKey = _strings.getString(key);
        String strValue = configuration.getValue(key).toString();

        nullCheck(strKey, strValue);
        logSetParameter(strKey, strValue);

        return strValue;
    }

    /**
     * Unlike loadEssentialParameter, this never logs the value, so a decrypted password stays out
     * of the debug log. Only the label is logged, and only when the value is empty.
     */
    private static String loadParameterWithoutLogging(final OperationConfiguration configuration, final String key) throws Exception {
        String strKey = null;
        String strValue = null;

        if (key.equals("KEY_PWD")) {
            Configuration.Value value = configuration.getValue(key);
            String rawpassword = null;

            if (value.isEncrypted()) {
                rawpassword = value.decryptPassword();
            } else {
                rawpassword = value.toString();
            }

            strKey = _strings.getString(key);
            strValue = rawpassword;
        } else {
            strKey = _strings.getString(key);
            strValue = configuration.getValue(key).toString();
        }

        nullCheck(strKey, strValue);

        return strValue;
    }

    /**
     * Appends an underscore and the number to the label so log lines can tell numbered entries
     * apart. The value itself is read by key alone.
     */
    private static String loadParameterWithNo(final OperationConfiguration configuration, final String key, final int num) throws Exception {
        String strKey = _strings.getString(key) + "_" + String.valueOf(num);
        String strValue = configuration.getValue(key).toString();

        nullCheck(strKey, strValue);
        logSetParameter(strKey, strValue);

        return strValue;
    }

    /**
     * An empty string counts as missing as well as null. The thrown Exception has no message, so
     * the logged label is the only record of which setting failed.
     */
    private static void nullCheck(final String strKey, final String strValue) throws Exception {
        if (strValue == null || strValue.equals("")) {
            _logger.error("NullParameter", strKey);
            throw new Exception();
        }
    }

    private static boolean isSQLQueryMethod(final String logictype) {
        return logictype.equals(_strings.getString("OPT_EXP_TYPE_1"));
    }

    private static boolean canUseRecordBuffering(final String strUseRecordBuffer) {
        return strUseRecordBuffer.equals(_strings.getString("OPT_USE_RECORD_BUFFER_1"));
    }

    private static void logSetParameter(final String key, final String value) {
        _logger.debug("SetParameter", key, value);
    }

    /**
     * KEY_CNT must be a whole number of at least 1. A non-numeric value is logged and its
     * NumberFormatException rethrown, while 0 or a negative value raises a plain Exception.
     */
    private static int getNumberOfConvertParameter(OperationConfiguration configuration) throws Exception {
        String strNumber;
        int intNumber = 0;

        strNumber = loadEssentialParameter(configuration, "KEY_CNT");

        try {
            intNumber = Integer.parseInt(strNumber);
        } catch (NumberFormatException e) {
            _logger.error("ParamCntNumberFormat", strNumber);
            throw e;
        }

        String strMaximum = null;
        int intMaximum = 0;

        strMaximum = _strings.getString("MAX_NUMBER_OF_TAGS");
        // The configured maximum is logged and parsed, so a non-numeric MAX_NUMBER_OF_TAGS
        // resource also fails here.
        logSetParameter("MAX_" + _strings.getString("KEY_CNT"), strMaximum);

        intMaximum = Integer.parseInt(strMaximum);

        if (intNumber < 1) {
            _logger.error("ParamCntTooFew");
            throw new Exception();
        }

        return intNumber;

    }

    private static ONTParameters getEBSParameters(int number) throws Exception {
        ONTParameters parameters;

        try {
            parameters = ONTParameters.createParameters(number);
            _logger.debug("GetParametersObject");

            return parameters;
        } catch (Exception e) {
            _logger.error("GetParameterObject");
            throw e;
        }
    }

    /**
     * Fills param from one group of table rows and returns its priority key. Each SQL parameter
     * takes four consecutive rows (priority, target path, buffering, SQL), and each other type
     * takes five (priority, target path, buffering, from, to). For example, a regular-expression
     * parameter with id 2 starts at row 10 and uses rows 10 to 14.
     */
    private static String getconverterParameter(String logictype, ConvertParameter param, Configuration.Table table, int id)
                    throws Exception {

        int controlNo = 0;

        if (_strings.getString("OPT_EXP_TYPE_1").equals(logictype)) {
            controlNo = id * 4;
        } else {
            controlNo = id * 5;
        }

        param.setLogicType(logictype);

        String priority = getParameterPriority(table, logictype, controlNo, id);

        String targetPath = table.getValue(controlNo + 1, "KEY_PARAM_VALUE").toString();
        param.setXPath(targetPath);
        nullCheck(logictype + ": " + "\u30D1\u30E9\u30E1\u30FC\u30BFID " + id + ":" + "\u30BF\u30FC\u30B2\u30C3\u30C8\u30D1\u30B9",
                        targetPath);

        String strBuffering = table.getValue(controlNo + 2, "KEY_PARAM_VALUE").toString();
        nullCheck(logictype + ": " + "\u30D1\u30E9\u30E1\u30FC\u30BFID " + id + ":" + "\u30D0\u30C3\u30D5\u30A1\u30EA\u30F3\u30B0",
                        strBuffering);
        // The buffering limit may contain digits only, so a sign or decimal point is rejected
        // before parsing.
        if (!StringUtils.isNumeric(strBuffering)) {
            _logger.error((Object) ("\u30D0\u30C3\u30D5\u30A1\u30EA\u30F3\u30B0\u6570\u5024" + "\u30A8\u30E9\u30FC" + " " + logictype + ": "
                            + "\u30D1\u30E9\u30E1\u30FC\u30BFID " + id + ":" + "\u8A2D\u5B9A\u5024" + strBuffering + ":"));
            throw new Exception("\u30D0\u30C3\u30D5\u30A1\u30EA\u30F3\u30B0\u6570\u5024" + "\u30A8\u30E9\u30FC");
        } else {
            param.setMaxBufferLimit(Integer.parseInt(strBuffering));
        }

        if (_strings.getString("OPT_EXP_TYPE_1").equals(logictype)) {
            String sql = table.getValue(controlNo + 3, "KEY_PARAM_VALUE").toString();
            param.setSQLQuery(sql);
            nullCheck(logictype + ": " + "\u30D1\u30E9\u30E1\u30FC\u30BFID " + id + ":" + "SQL", sql);
        } else {
            String from = table.getValue(controlNo + 3, "KEY_PARAM_VALUE").toString();
            param.setFrom(from);
            nullCheck(logictype + ": " + "\u30D1\u30E9\u30E1\u30FC\u30BFID " + id + ":" + "\u5909\u63DB\u5143", from);

            String to = table.getValue(controlNo + 4, "KEY_PARAM_VALUE").toString();
            param.setTo(to);
            nullCheck(logictype + ": " + "\u30D1\u30E9\u30E1\u30FC\u30BFID " + id + ":" + "\u5909\u63DB\u5148", to);
        }

        return priority;
    }

    /**
     * Builds the sort key from the row's priority value, a per-type offset and the id. A blank
     * priority gives 'Z' plus a large offset, so text id 3 gives Z10000003. A set priority is
     * zero-padded to five digits and followed by the type offset plus the id. For example,
     * priority 7 on text id 2 gives 0000710002, which sorts before every Z key. Equal priorities
     * then order text, regular expression and SQL, and within a type by id.
     */
    private static String getParameterPriority(Configuration.Table table, String logictype, int controlNo, int id) throws Exception {

        String priority = null;
        int intLag = 0;

        if (table.getValue(controlNo, "KEY_PARAM_VALUE").toString().equals("")) {
            if (_strings.getString("OPT_EXP_TYPE_3").equals(logictype)) {
                intLag = 10000000;
            } else if (_strings.getString("OPT_EXP_TYPE_2").equals(logictype)) {
                intLag = 20000000;
            } else if (_strings.getString("OPT_EXP_TYPE_1").equals(logictype)) {
                intLag = 30000000;
            }

            priority = "Z" + new Integer(intLag + id).toString();

        } else {
            if (_strings.getString("OPT_EXP_TYPE_3").equals(logictype)) {
                intLag = 10000;
            } else if (_strings.getString("OPT_EXP_TYPE_2").equals(logictype)) {
                intLag = 20000;
            } else if (_strings.getString("OPT_EXP_TYPE_1").equals(logictype)) {
                intLag = 30000;
            }

            int intPriority = intLag + id;
            StringBuilder sb = new StringBuilder();
            Formatter formatter = new Formatter(sb);
            String strNum = table.getValue(controlNo, "KEY_PARAM_VALUE").toString();

            // At most five characters are accepted, so a valid priority always fits the five-digit
            // padding and its string order matches its numeric order.
            if (strNum.length() > 5) {
                _logger.error("CheckPriority", logictype, new Integer(controlNo).toString(), strNum);
                throw new Exception("\u512A\u5148\u5EA6\u6841" + "\u30A8\u30E9\u30FC");
            }

            // StringUtils.isNumeric accepts digits only, so negative values are rejected. An empty
            // value never reaches here because it took the Z branch.
            if (!StringUtils.isNumeric(strNum)) {
                _logger.error("CheckPriorityNum", logictype, new Integer(controlNo).toString(), strNum);
                throw new Exception("\u512A\u5148\u5EA6\u6570\u5024" + "\u30A8\u30E9\u30FC");
            }

            int high = table.getValue(controlNo, "KEY_PARAM_VALUE").toInt();
            formatter.format("%05d", high);

            // Concatenating the Formatter yields the padded text it wrote into sb.
            priority = formatter + new Integer(intPriority).toString();
        }

        return priority;

    }

}
