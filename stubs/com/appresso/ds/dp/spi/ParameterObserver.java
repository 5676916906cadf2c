/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.dp.spi;

/** Called when the user changes the value it is registered for; returns the keys it changed. */
public interface ParameterObserver {

  String[] valueChanged(ParameterObject parameter, Configurator configurator) throws Exception;
}
