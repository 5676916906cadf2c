/*
 * Reads a JDBC Clob whole into the string held by StringType. Null clears the value and any other
 * object is passed to StringType.setNativeValue.
 */
package jp.galravan.commons.db.type;

import java.sql.Clob;
import java.sql.SQLException;

/**
 * Oracle CLOB 扱いにクラス
 */
public class ClobType extends StringType {

    /**
     * コンストラクタ
     */
    protected ClobType() {
        super();
    }

    /**
     * オブジェクトによる初期化<BR>
     * 
     * @param obj
     *            Oracle CLOBを示すオブジェクト
     */
    public void setNativeValue(Object obj) {
        if (obj == null) {
            _str = null;
        } else if (obj instanceof java.sql.Clob) {
            java.sql.Clob clob = (java.sql.Clob) obj;
            try {
                // getSubString takes an int length, so a length above Integer.MAX_VALUE is
                // refused; offsets start at 1.
                long clobLength = clob.length();
                if (clobLength > Integer.MAX_VALUE)
                    throw new IllegalAccessError(Constants.MESSAGES.getMessage("clob.toolarge"));
                this._str = clob.getSubString(1, (int) clobLength);
            } catch (SQLException e) {
                throw new IllegalArgumentException(Constants.MESSAGES.getMessage("clob.error", e));
            }
        } else {
            super.setNativeValue(obj);
        }
    }
}
