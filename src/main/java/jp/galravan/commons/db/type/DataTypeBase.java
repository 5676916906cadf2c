package jp.galravan.commons.db.type;

/**
 * 型変換の基本クラス<BR>
 * 文字列を中心に扱う場合に利用.
 */
public abstract class DataTypeBase implements DataType {

    private String _definedType;
    private int _jdbcType;

    /**
     * 指定された型が利用できる場合に型変換器を生成.
     * 
     * @param type データ型
     * @return 型変換インスタンス
     * @throws ClassNotFoundException Class#forName()が失敗した場合
     * @throws IllegalAccessException Class#newInstance()が失敗した場合
     * @throws InstantiationException Class#newInstance()が失敗した場合
     * @throws IllegalArgumentException 未知の型
     */
    public static DataTypeBase getInstance(String type) throws ClassNotFoundException, IllegalAccessException,
            InstantiationException {
        // unknown type support
        checkSupported(type);

        // The support check runs first, so an unregistered type fails with
        // IllegalArgumentException before any class is loaded.
        final DataTypeBase dtb = createInstance(type);
        // The type name is stored as passed. Every bundle lookup uppercases it, so its case does
        // not matter.
        dtb.setType(type);
        return dtb;
    }

    /**
     * 指定された型の変換器を生成して、その上に、初期化を行う.
     * 
     * @param type 型情報
     * @param value 文字列表現の値
     * @return 型変換インスタンス
     * @throws ClassNotFoundException Class#forName()が失敗した場合
     * @throws IllegalAccessException Class#newInstance()が失敗した場合
     * @throws InstantiationException Class#newInstance()が失敗した場合
     */
    public static DataTypeBase getInstance(String type, String value) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException {
        final DataTypeBase dtb = getInstance(type);
        dtb.setValue(value);
        return dtb;
    }

    /**
     * 指定されたオブジェクトを利用し、その上に、初期化を行う.
     * 
     * @param type 型情報
     * @param obj オブジェクト
     * @return 型変換インスタンス
     * @throws ClassNotFoundException Class#forName()が失敗した場合
     * @throws IllegalAccessException Class#newInstance()が失敗した場合
     * @throws InstantiationException Class#newInstance()が失敗した場合
     * @throws ClassCastException 指定されたオブジェクトの型が適合しない場合
     */
    public static DataTypeBase getInstance(String type, Object obj) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException {
        final DataTypeBase dtb = getInstance(type);
        dtb.setNativeValue(obj);
        return dtb;
    }

    private static void checkSupported(String type) {
        if (!DataTypeMapDomainManager.isSupported(type)) {
            throw new IllegalArgumentException(Constants.MESSAGES.getMessage("common.invalid.type", type));
        }
    }

    private static DataTypeBase createInstance(String type) throws ClassNotFoundException, IllegalAccessException,
            InstantiationException {
        // The mapped class needs a no-argument constructor reachable from here and must extend
        // DataTypeBase, otherwise a ClassCastException is thrown.
        return (DataTypeBase) Class.forName(DataTypeMapDomainManager.getClassName(type)).newInstance();
    }

    public final String getDefinedType() {
        return _definedType;
    }

    public final int getJdbcType() {
        return _jdbcType;
    }

    /**
     * <pre>
     * null対応や求められる文字列へ整形、値の評価後、doSetValueを呼び出す。
     * </pre>
     * 
     * @param value 文字列表現の値
     * @throws IllegalArgumentException 指定文字列が対応する型に適合していない場合
     */
    public final void setValue(String value) {
        // Order matters here. The value is first reshaped by the type's regex rules, and only the
        // reshaped form is checked, precision-tested and stored.
        String nvalue = DataTypeMapUtil.replace(_definedType, value);
        if (!DataTypeMapUtil.check(_definedType, nvalue)) {
            throw new IllegalArgumentException(Constants.MESSAGES.getMessage("typebase.invalid.value", new Object[] {
                    nvalue, _definedType }));
        }
        doCheckPrecision(nvalue);
        doSetValue(nvalue);
    }

    /**
     * オブジェクトを直接指定して、初期化を行う.
     * 
     * @param obj
     *            オブジェクト
     */
    public abstract void setNativeValue(Object obj);

    public abstract Object toNativeObject();

    public abstract String toString();

    /**
     * 文字列による初期化<BR>
     * 変換定義クラスの整理/調整後、呼ばれる。
     * 
     * @param value
     *            文字列
     */
    protected abstract void doSetValue(String value);

    /**
     * 値の適合精度を確認するメソッド.
     * 
     * @param value
     *            値
     */
    protected void doCheckPrecision(String value) {
    }

    private void setType(String type) {
        this._definedType = type;
        // Throws IllegalStateException if the bundle's JDBC type is not a java.sql.Types constant.
        this._jdbcType = DataTypeMapDomainManager.getJdbcTypeCode(type);
    }
}
