/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.dp.spi;

import com.appresso.ds.common.dp.constraint.PropertyConstraint;

public class TableColumn {

  private final String _key;
  private final PropertyConstraint _constraint;

  public TableColumn(String key, PropertyConstraint constraint) {
    _key = key;
    _constraint = constraint;
  }

  public String getKey() {
    return _key;
  }
}
