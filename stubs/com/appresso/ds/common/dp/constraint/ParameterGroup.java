/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.common.dp.constraint;

public class ParameterGroup {

  private final String _key;
  private final String _label;

  public ParameterGroup(String key, String label) {
    _key = key;
    _label = label;
  }

  public String getKey() {
    return _key;
  }

  public String getLabel() {
    return _label;
  }
}
