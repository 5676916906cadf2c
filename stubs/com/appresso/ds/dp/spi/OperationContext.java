/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.dp.spi;

import com.appresso.ds.common.fw.LoggingContext;

public class OperationContext {

  private final LoggingContext _log = new LoggingContext();

  public LoggingContext log() {
    return _log;
  }
}
