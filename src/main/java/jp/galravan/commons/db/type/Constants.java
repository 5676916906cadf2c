/*
 * Shared message lookup used by the type classes to build exception texts.
 */
package jp.galravan.commons.db.type;

import jp.galravan.commons.util.ResourceManager;

public interface Constants {

    public static final ResourceManager MESSAGES = new ResourceManager(Constants.class);
}
