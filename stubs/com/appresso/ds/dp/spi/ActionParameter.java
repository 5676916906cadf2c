/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.dp.spi;

import com.appresso.ds.common.dp.constraint.ActionConstraint;

public class ActionParameter extends ParameterObject {

  private final ActionConstraint _constraint;

  public ActionParameter(String key, ActionConstraint constraint) {
    super(key);
    _constraint = constraint;
  }

  public ActionConstraint getConstraint() {
    return _constraint;
  }
}
