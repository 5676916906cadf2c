package jp.galravan.commons.db.type;

import java.lang.reflect.Field;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Reads per-type settings from the DataTypeMapDomain resource bundle. Keys are the uppercased type
 * name plus a suffix, so "blob" with ".regist" becomes "BLOB.regist".
 */
public class DataTypeMapDomainManager {

    private static final String RESOURCE_NAME = "jp.galravan.commons.db.type.DataTypeMapDomain";
    /**
     * The bundle is loaded once at class initialisation; if it is missing, this class cannot be
     * used.
     */
    private static final ResourceBundle _bundle = ResourceBundle.getBundle(RESOURCE_NAME);

    private DataTypeMapDomainManager() {
    }

    /**
     * 変換用 Class名を取得.
     * 
     * @param type 型名
     * @return 対応Class名
     */
    public static String getClassName(String type) {
        return _bundle.getString(type.toUpperCase());
    }

    /**
     * 指定された型が利用可能かどうか.
     * 
     * @param type 型名
     * @return 利用可能な場合 true
     */
    public static boolean isSupported(String type) {
        try {
            // Only the exact text "supported" enables a type. An absent entry counts as
            // unsupported instead of throwing.
            return "supported".equals(_bundle.getString(type.toUpperCase() + ".regist"));
        } catch (MissingResourceException mre) {
            // 定義のない型は利用不可とする
            return false;
        }
    }

    /**
     * 指定された型がBASE64でエンコードかどうか.
     * 
     * @param type 型名
     * @return BASE64でエンコードの場合 true
     */
    public static boolean needsBase64(String type) {
        // Boolean.valueOf is true only for "true" in any case, and any other text gives false. A
        // missing key throws MissingResourceException, as it does in the other flag lookups.
        return Boolean.valueOf(_bundle.getString(type.toUpperCase() + ".base64")).booleanValue();
    }

    /**
     * 指定された型が正規表現で整形かどうか.
     * 
     * @param type 型名
     * @return 正規表現で整形の場合 true
     */
    public static boolean needsRegExp(String type) {
        return Boolean.valueOf(_bundle.getString(type.toUpperCase() + ".regexp")).booleanValue();
    }

    /**
     * 指定された型が利用可能な値の決め打ちかどうか.
     * 
     * @param type 型名
     * @return 利用可能な値の決定の場合 true
     */
    public static boolean allowsLimitedValue(String type) {
        return Boolean.valueOf(_bundle.getString(type.toUpperCase() + ".values")).booleanValue();
    }

    /**
     * 指定された型がnull値が許容されるかどうか.
     * 
     * @param type 型名
     * @return null値が許容される場合 true
     */
    public static boolean allowsNull(String type) {
        return Boolean.valueOf(_bundle.getString(type.toUpperCase() + ".null")).booleanValue();
    }

    /**
     * 指定された型が文字サイズを制限できるかどうか.
     * 
     * @param type 型名
     * @return 文字サイズ制御可能な場合 true
     */
    public static boolean canRestrictLength(String type) {
        return Boolean.valueOf(_bundle.getString(type.toUpperCase() + ".length")).booleanValue();
    }

    /**
     * 指定された型がサイズ固定かどうか.
     * 
     * @param type 型名
     * @return サイズ固定の場合 true
     */
    public static boolean isFixed(String type) {
        return Boolean.valueOf(_bundle.getString(type.toUpperCase() + ".fixed")).booleanValue();
    }

    /**
     * 指定された型がラッピングクラス利用かどうか.
     * 
     * @param type 型名
     * @return ラッピングの場合 true
     */
    public static boolean needsWrap(String type) {
        return Boolean.valueOf(_bundle.getString(type.toUpperCase() + ".wrap")).booleanValue();
    }

    /**
     * 指定された型に対応した JDBC の型情報を取得.
     * 
     * @param type 型名
     * @return JDBCの型
     */
    public static String getJdbcType(String type) {
        return _bundle.getString(type.toUpperCase() + ".param.types");
    }

    /**
     * 指定された型に対応した JDBC の型を int 値で取得.
     * 
     * @param type 型名
     * @return JDBCの型
     */
    public static int getJdbcTypeCode(String type) {
        /* 先頭 15 文字 ("java.sql.Types.") を除いた定数名の取得 */
        String jdbcType = getJdbcType(type).substring(15);
        // Only the reflective lookup is wrapped; a value shorter than 15 characters fails in
        // substring before this point. For example, "java.sql.Types.VARCHAR" yields the
        // Types.VARCHAR constant.
        try {
            /* 定数情報の取得 */
            final Field field = Types.class.getField(jdbcType);
            return field.getInt(null);
        } catch (Exception e) {
            throw new IllegalStateException(Constants.MESSAGES.getMessage("domain.invalid.jdbc", new Object[] { type, e }));
        }
    }

    /**
     * 指定された型に対応した言語内部の型を取得.
     * 
     * @param type 型名
     * @return 言語内部の型
     */
    public static String getNativeType(String type) {
        return _bundle.getString(type.toUpperCase() + ".param.native");
    }

    /**
     * 指定された型に対応した JDBC Setter の型を取得.
     * 
     * @param type 型名
     * @return キャスト
     */
    public static String getCastingType(String type) {
        return _bundle.getString(type.toUpperCase() + ".param.casting");
    }

    /**
     * 指定された型が、制限値のばあいの許容値リストを取得.
     * 
     * @param type 型名
     * @return 各許容値
     */
    public static String[] getAllowedValues(String type) {
        return tokenize(_bundle.getString(type.toUpperCase() + ".param.values"), "\t");
    }

    /**
     * 指定された型の書式設定用正規表現を取得.
     * 
     * @param type 型名
     * @return 正規表現リスト
     */
    public static String[] getRegExps(String type) {
        return tokenize(_bundle.getString(type.toUpperCase() + ".param.regexp"), "\t");
    }

    private static String[] tokenize(String target, String delim) {
        // Values are tab separated, and StringTokenizer drops empty tokens. So "A\t\tB" gives
        // {"A","B"}, and "" gives an empty array.
        final StringTokenizer st = new StringTokenizer(target, delim);
        final List list = new ArrayList();
        while (st.hasMoreTokens()) {
            list.add(st.nextToken());
        }
        return (String[]) list.toArray(new String[0]);
    }
}
