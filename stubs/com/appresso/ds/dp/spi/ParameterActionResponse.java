/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.dp.spi;

public class ParameterActionResponse {

  private String[] _updatedKeys = new String[0];

  public String[] getUpdatedParameterKeys() {
    return _updatedKeys;
  }

  public void setUpdatedParameterKeys(String[] keys) {
    _updatedKeys = keys;
  }
}
