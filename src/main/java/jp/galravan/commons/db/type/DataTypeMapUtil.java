package jp.galravan.commons.db.type;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.binary.Base64;
import org.apache.oro.text.perl.Perl5Util;

public class DataTypeMapUtil {

    private static final Perl5Util perl = new Perl5Util();
    private static final Base64 base64 = new Base64();

    /**
     * 文字列を整形する。
     * 
     * @param type 型情報
     * @param value 整形前の文字列
     * @return 整形済み 文字列
     */
    public static String replace(String type, String value) {
        if (!DataTypeMapDomainManager.needsRegExp(type))
            return value;
        try {
            final String[] rules = DataTypeMapDomainManager.getRegExps(type);
            for (int i = 0; i < rules.length; i++) {
                // Rules run in bundle order, each applied to the previous result.
                value = perl.substitute(rules[i], value);
            }
        } catch (Exception e) {
            // through
        }
        // If a rule throws, the later rules are skipped, but the rules already applied stay in the
        // value.
        return value;
    }

    /**
     * 値の評価を行う。制限のない型であれば、常にtrueを返す。
     * 
     * @param type 型情報
     * @param value 整形後の文字列(replace通過済みの文字列)
     * @return 評価値
     */
    public static boolean check(String type, String value) {
        if (!DataTypeMapDomainManager.allowsLimitedValue(type)) {
            return true;
        }
        boolean result = false;
        try {
            final String[] allowedValues = DataTypeMapDomainManager.getAllowedValues(type);
            for (int i = 0; i < allowedValues.length; i++) {
                // The comparison ignores case. A lookup failure leaves the result false, so the
                // value is rejected.
                if (allowedValues[i].equalsIgnoreCase(value)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // through
        }
        return result;
    }

    /**
     * 文字列中心で利用する場合に、指定された型のバイト配列を文字列から設定する<br>
     * 文字列を Base64 のデコードを用いてバイト配列に変換するエンコード定義情報を持っていなければならない<br>
     * 
     * @param type 型情報
     * @param str 文字列
     * @return バイト配列
     * @throws DecoderException 文字列のデコードに失敗した場合
     */
    public static byte[] toByteArray(String type, String str) throws DecoderException {
        if (!DataTypeMapDomainManager.needsBase64(type)) {
            return null;
        }
        // Uses the platform default charset to turn the text into bytes.
        return base64.decode(str.getBytes());
    }

    /**
     * バイト配列を文字列に変換する際に利用するユーティリティ変換メソッド Base64 のエンコードを用いてbyte配列を文字列に変換を行う条件を持つ場合のみ、 正しい文字列を返す。
     * 
     * @param type 型情報
     * @param bytes バイト配列
     * @return Base64(変換定義に依存、不整合時は null) の文字列
     * @throws EncoderException Base64 エンコード実行に失敗した場合
     */
    public static String toBase64String(String type, byte[] bytes) throws EncoderException {
        if (!DataTypeMapDomainManager.needsBase64(type)) {
            return null;
        }
        return new String(base64.encode(bytes));
    }
}
