/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.xmlfw;

import com.appresso.ds.common.dp.constraint.Item;
import com.appresso.ds.common.dp.constraint.Multi;
import com.appresso.ds.dp.spi.OperationConfiguration;
import com.appresso.ds.dp.spi.OperationConfigurator;
import com.appresso.ds.dp.spi.OperationContext;

/** The host's own large-data choice on an operation's screen. */
public class XmlFrameworkConstraints {

  public static final String KEY_LARGE_DATA = "XMLFW_LARGE_DATA";

  public static void addTableDataParameter(OperationConfigurator configurator) {
    Multi multi = new Multi();
    multi.setLabel("大容量データ処理");
    multi.setItems(new Item[] {new Item("false"), new Item("true")});
    multi.setInitialValue("false");
    configurator.addSimpleParameter(KEY_LARGE_DATA, multi);
  }

  public static boolean isLargeDataSelected(OperationConfiguration configuration, OperationContext context) {
    return "true".equals(configuration.getValue(KEY_LARGE_DATA).toString());
  }
}
