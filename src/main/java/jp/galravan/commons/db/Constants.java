package jp.galravan.commons.db;

import jp.galravan.commons.util.ResourceManager;

/**
 * このパッケージで利用する定数定義インターフェースです。
 */
public interface Constants {

	/**
	 * メッセージ用リソースです。
	 */
	public static final ResourceManager MESSAGES = new ResourceManager(Constants.class);

}
