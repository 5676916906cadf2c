/*
 * Converts parallel arrays of keys, type names and values in one pass and keeps the results in a
 * map under the given keys. The string-to-object factory parses each string with the type's
 * setValue and stores the native object. The object-to-string factory loads each object with
 * setNativeValue and stores its string form. The constructor checks that the three arrays have
 * equal lengths before any conversion starts.
 */
package jp.galravan.commons.db.type;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 変換および変換後データを保持する変換器
 */
public class DataTypeConverter {

    /**
     * Filled only by the two factories; afterwards it is read through getKeys, containsKey and
     * getValue.
     */
    private final HashMap _convertedData;

    private DataTypeConverter(String[] keys, String[] typeNames, Object[] data) {
        // For example, keys of length 2 with 3 type names fail here with all three lengths in the
        // message.
        if (typeNames.length != data.length || typeNames.length != keys.length)
            throw new IllegalArgumentException(Constants.MESSAGES.getMessage("conveter.unmatch.lengths", new Integer(
                    keys.length), new Integer(typeNames.length), new Integer(data.length)));

        _convertedData = new HashMap(typeNames.length);
    }

    /**
     * 文字列→オブジェクト型変換を行う 変換器を生成する
     * 
     * @param keys
     *            key (長さ確認用)
     * @param typeNames
     *            型名
     * @param data
     *            データ
     * @return 変換器
     * @throws DataTypeConversionException
     *             変換失敗時
     */
    public static DataTypeConverter getStr2ObjConverter(String[] keys, String[] typeNames, String[] data)
            throws DataTypeConversionException {

        final DataTypeConverter cc = new DataTypeConverter(keys, typeNames, data);
        try {
            for (int i = 0; i < typeNames.length; i++) {
                // A fresh converter instance is created for each element, so no state is carried
                // between values.
                final DataTypeBase dtb = DataTypeBase.getInstance(typeNames[i]);
                dtb.setValue(data[i]);
                // A repeated key keeps the value from its last occurrence, and getKeys does not
                // preserve input order.
                cc._convertedData.put(keys[i], dtb.toNativeObject());
            }
            return cc;
        } catch (Exception e) {
            throw new DataTypeConversionException(e);
        }
    }

    /**
     * オブジェクト→文字列型変換を行う 変換器を生成する
     * 
     * @param keys
     *            key (長さ確認用)
     * @param typeNames
     *            型名
     * @param data
     *            データ
     * @return 変換器
     * @throws DataTypeConversionException
     *             変換失敗時
     */
    public static DataTypeConverter getObj2StrConverter(String[] keys, String[] typeNames, Object[] data)
            throws DataTypeConversionException {

        final DataTypeConverter cc = new DataTypeConverter(keys, typeNames, data);
        try {
            for (int i = 0; i < typeNames.length; i++) {
                final DataTypeBase dtb = DataTypeBase.getInstance(typeNames[i]);
                dtb.setNativeValue(data[i]);
                cc._convertedData.put(keys[i], dtb.toString());
            }
            return cc;
        } catch (Exception e) {
            throw new DataTypeConversionException(e);
        }
    }

    /**
     * 変換済みデータのKey情報を列挙するイテレータを返す
     * 
     * @return key情報Iterator
     */
    public Iterator getKeys() {
        return _convertedData.keySet().iterator();
    }

    /**
     * 変換済みデータが指定のKeyを含んでいるかを調べる
     * 
     * @param key
     *            保持しているkey情報
     * @return 含んでいればtrue
     */
    public boolean containsKey(String key) {
        return _convertedData.containsKey(key);
    }

    /**
     * 変換済みデータを抜き出す
     * 
     * @param key
     *            保持しているkey情報
     * @return データ値 (型変換済み)
     */
    public Object getValue(String key) {
        return _convertedData.get(key);
    }
}
