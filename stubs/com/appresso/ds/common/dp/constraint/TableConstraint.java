/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.common.dp.constraint;

public class TableConstraint extends PropertyConstraint {

  private boolean _displayEditButtons = true;

  public void setDisplayEditButtons(boolean display) {
    _displayEditButtons = display;
  }
}
