/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.dp.spi;

import com.appresso.ds.common.dp.constraint.PropertyConstraint;

public class SimpleParameter extends ParameterObject {

  private final PropertyConstraint _constraint;

  public SimpleParameter(String key, PropertyConstraint constraint) {
    super(key);
    _constraint = constraint;
  }

  public PropertyConstraint getConstraint() {
    return _constraint;
  }

  /** Puts the initial value in, unless the configuration already holds one. */
  void attach(OperationConfiguration configuration) {
    super.attach(configuration);
    if (!configuration.hasValue(getKey())) {
      configuration.setValue(getKey(), _constraint.getInitialValue());
    }
  }

  public void setNewValue(String value) {
    _configuration.setValue(getKey(), value);
  }
}
