package jp.galravan.commons.db.type;

/**
 * 文字列扱いのクラス
 */
public class StringType extends DataTypeBase {

    /**
     * 値を保持する変数
     */
    protected String _str;

    /**
     * コンストラクタ
     */
    protected StringType() {
        super();
    }

    /**
     * オブジェクトによる初期化<BR>
     * 文字列以外 (数値や日付など) はその文字列表現を保持する
     * 
     * @param obj
     *            オブジェクト
     */
    public void setNativeValue(Object obj) {
        _str = (obj == null) ? null : obj.toString();
    }

    /**
     * オブジェクトの取得
     * 
     * @return オブジェクト
     */
    public Object toNativeObject() {
        return _str;
    }

    /**
     * 文字列表現を取得 (null は "")
     * 
     * @return 文字列
     */
    public String toString() {
        return (_str == null) ? "" : _str;
    }

    /**
     * 文字列による初期化
     * 
     * @param value
     *            文字列
     */
    protected void doSetValue(final String value) {
        _str = value;
    }
}
