/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.common.dp.constraint;

public class XMLInput {

  private final String _name;

  public XMLInput(String name) {
    _name = name;
  }

  public String getName() {
    return _name;
  }
}
