/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.dp.spi;

/** A parameter on the screen; once added to a configurator it writes into its configuration. */
public abstract class ParameterObject {

  private final String _key;
  OperationConfiguration _configuration;

  protected ParameterObject(String key) {
    _key = key;
  }

  public String getKey() {
    return _key;
  }

  void attach(OperationConfiguration configuration) {
    _configuration = configuration;
  }
}
