/*
 * Converter contract linking a declared type name and its JDBC type code to a string form and a
 * native value.
 */
package jp.galravan.commons.db.type;

public interface DataType {

    public abstract String getDefinedType();

    public abstract int getJdbcType();

    public abstract void setValue(String value);

    public abstract void setNativeValue(Object obj);

    public abstract Object toNativeObject();

    public abstract String toString();

}
