/*
 * Holds a byte array converted between its native form and Base64 text. Native values are stored
 * as given and returned by toNativeObject. Strings pass through DataTypeBase.setValue, which
 * normalizes and checks them before calling doSetValue here to decode. toString encodes the array
 * back to Base64.
 */
package jp.galravan.commons.db.type;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.EncoderException;

/**
 * byte[] 扱いにクラス
 */
public class ByteArrayType extends DataTypeBase {

    /**
     * オブジェクトだけを保持する変数
     */
    protected byte[] _bytes;

    /**
     * コンストラクタ
     */
    protected ByteArrayType() {
        super();
    }

    /**
     * オブジェクトによる初期化<BR>
     * byte[] 以外は ClassCastException
     * 
     * @param obj
     *            オブジェクト
     */
    public void setNativeValue(Object obj) {
        if (obj == null) {
            _bytes = null;
        } else if (obj instanceof byte[]) {
            // The array reference is stored without copying, so later changes by the caller show
            // through.
            _bytes = (byte[]) obj;
        } else {
            throw new ClassCastException(Constants.MESSAGES.getMessage("bytes.error.cast", obj.getClass().getName()));
        }
    }

    /**
     * オブジェクトの取得
     * 
     * @return オブジェクト
     */
    public Object toNativeObject() {
        return _bytes;
    }

    /**
     * Base64 形式の文字列表現を取得
     * 
     * @return 文字列
     */
    public synchronized String toString() {
        // A null array is rendered as an empty string rather than null.
        if (_bytes == null)
            return "";
        try {
            // The result is null when the type's table entry does not enable Base64.
            return DataTypeMapUtil.toBase64String(getDefinedType(), _bytes);
        } catch (EncoderException e) {
            throw new IllegalStateException(Constants.MESSAGES.getMessage("bytes.error.tostring", e));
        }
    }

    /**
     * 文字列による初期化<BR>
     * BYTEARRAYの場合には、 Base64 形式の文字列を期待する<BR>
     * 
     * @param value
     *            BYTEARRAYであれば、 Base64 形式の文字列
     */
    protected void doSetValue(final String value) {
        if (value == null) {
            _bytes = null;
        } else {
            try {
                // The decoded value is null when the type's table entry does not enable Base64.
                this._bytes = DataTypeMapUtil.toByteArray(getDefinedType(), value);
            } catch (DecoderException e) {
                throw new IllegalStateException(Constants.MESSAGES.getMessage("bytes.error.tobytes", e));
            }
        }
    }
}
