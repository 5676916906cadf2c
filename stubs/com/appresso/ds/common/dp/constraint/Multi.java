/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.common.dp.constraint;

import com.appresso.ds.dp.spi.OperationConfigurator;

/** A choice among items; a subclass may add child parameters of its own. */
public class Multi extends PropertyConstraint {

  private Item[] _items = new Item[0];

  public Item[] getItems() {
    return _items;
  }

  public void setItems(Item[] items) {
    _items = items;
  }

  public void createChildParameters(OperationConfigurator configurator) {
  }
}
