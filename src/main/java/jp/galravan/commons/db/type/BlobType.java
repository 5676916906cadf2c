/*
 * Reads a JDBC Blob whole into the byte array inherited from ByteArrayType, so the parent's Base64
 * toString and toNativeObject work on the loaded bytes. Null clears the value and any other class
 * is refused.
 */
package jp.galravan.commons.db.type;

import java.sql.Blob;
import java.sql.SQLException;

/**
 * Oracle BLOB 扱いにクラス
 */
public class BlobType extends ByteArrayType {

    /**
     * コンストラクタ
     */
    protected BlobType() {
        super();
    }

    /**
     * オブジェクトによる初期化<BR>
     * 
     * @param obj
     *            Oracle BLOBを示すオブジェクト
     */
    public void setNativeValue(Object obj) {
        if (obj == null) {
            _bytes = null;
        } else if (obj instanceof java.sql.Blob) {
            java.sql.Blob blob = (java.sql.Blob) obj;
            try {
                long blobLength = blob.length();
                // Blob offsets start at 1 and getBytes takes an int length, so a length above
                // Integer.MAX_VALUE is refused before reading.
                if (blobLength > Integer.MAX_VALUE)
                    throw new IllegalAccessError(Constants.MESSAGES.getMessage("blob.toolarge"));
                _bytes = blob.getBytes(1, (int) blobLength);
            } catch (SQLException e) {
                throw new IllegalArgumentException(Constants.MESSAGES.getMessage("blob.error", e));
            }
        } else {
            throw new ClassCastException(Constants.MESSAGES.getMessage("blob.error.cast", obj.getClass().getName()));
        }
    }
}
