/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.common.fw;

/** Writes each message, with its level, to standard error. */
public class LoggingContext {

  public void debug(String message) {
    write("DEBUG", message);
  }

  public void info(String message) {
    write("INFO", message);
  }

  public void warn(String message) {
    write("WARN", message);
  }

  public void error(String message) {
    write("ERROR", message);
  }

  private void write(String level, String message) {
    System.err.println("[" + level + "] " + message);
  }
}
