/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.dp.spi;

/** Called when the user presses the action button it is registered for. */
public interface ParameterActionHandler {

  ParameterActionResponse actionPerformed(Object sender, ParameterObject parameter, Configurator configurator)
      throws Exception;
}
