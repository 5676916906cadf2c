package jp.galravan.commons.db.type;

/**
 * ValueObject生成・変換関係の例外
 */
public class DataTypeConversionException extends Exception {
    /**
     * コンストラクタ
     */
    public DataTypeConversionException() {
        super();
    }

    /**
     * コンストラクタ
     * 
     * @param message
     *            例外メッセージ
     */
    public DataTypeConversionException(String message) {
        super(message);
    }

    /**
     * コンストラクタ
     * 
     * @param arg
     *            包含例外
     */
    public DataTypeConversionException(Throwable arg) {
        // DataTypeConverter wraps every conversion failure with this constructor, so the original
        // exception is kept as the cause.
        super(arg);
    }

    /**
     * コンストラクタ
     * 
     * @param msg
     *            例外メッセージ
     * @param arg
     *            包含例外
     */
    public DataTypeConversionException(String msg, Throwable arg) {
        super(msg, arg);
    }
}
