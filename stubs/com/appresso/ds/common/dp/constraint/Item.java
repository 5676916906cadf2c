/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.common.dp.constraint;

public class Item {

  private final String _value;

  public Item(String value) {
    _value = value;
  }

  public String getValue() {
    return _value;
  }
}
