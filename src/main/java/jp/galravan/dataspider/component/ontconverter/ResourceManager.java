/*
 * Thin wrapper around a StringManager. The private constructor means instances come only from the
 * two getManager factories, which get a StringManager for one or several resource base names
 * through the given class loader. Every getString overload passes straight through to it.
 */
package jp.galravan.dataspider.component.ontconverter;

import com.appresso.ds.vp.mapper.merge.StringManager;

/**
 * アプリケーション用のStringManager。
 *
 * 以下の点で拡張。
 * ・複数のbaseNameを持てる
 *
 */
public class ResourceManager {

    private StringManager _stringmanager;

    private ResourceManager(final StringManager stringmanager) {
        _stringmanager = stringmanager;
    }

    public String getString(final String key) {
        return _stringmanager.getString(key);
    }

    /**
     * The single-object and array overloads forward message arguments as given, so formatting is
     * left to StringManager.
     */
    public String getString(final String key, final Object object) {
        return _stringmanager.getString(key, object);
    }

    public String getString(final String key, final Object[] results) {
        return _stringmanager.getString(key, results);
    }

    /**
     * 指定された資源リストを記録するResourceManagerオブジェクトを返す
     *
     * @param baseName
     *            Resourcesのベース名
     * @return ResourceManager
     */
    public static ResourceManager getManager(final String baseName, final ClassLoader classloader) {
        return new ResourceManager(StringManager.getManager(baseName, classloader));
    }

    /**
     * 指定された資源リストを記録するResourceManagerオブジェクトを返す
     *
     * @param baseNames
     *            Resourcesのベース名のリスト
     * @return ResourceManager
     */
    public static ResourceManager getManager(final String[] baseNames, final ClassLoader classloader) {
        return new ResourceManager(StringManager.getManager(baseNames, classloader));
    }
}
