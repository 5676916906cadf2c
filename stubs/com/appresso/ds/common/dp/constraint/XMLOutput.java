/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.common.dp.constraint;

public class XMLOutput {

  private final String _name;

  public XMLOutput(String name) {
    _name = name;
  }

  public String getName() {
    return _name;
  }
}
