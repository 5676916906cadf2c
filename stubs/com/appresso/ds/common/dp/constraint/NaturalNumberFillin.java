/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.common.dp.constraint;

public class NaturalNumberFillin extends Fillin {

  private double _minValue;

  public void setMinValue(double minValue) {
    _minValue = minValue;
  }
}
