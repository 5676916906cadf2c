/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.dp.spi;

import java.util.Map;

public interface Operation {

  Map execute(Map inputParameters) throws Exception;

  void destroy() throws Exception;
}
