/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.common.dp.constraint;

/** How one field of a settings screen looks and what it starts with. */
public class PropertyConstraint {

  private String _label;
  private String _description;
  private String _initialValue;
  private boolean _required;
  private boolean _enabled = true;
  private boolean _editable = true;

  public String getLabel() {
    return _label;
  }

  public void setLabel(String label) {
    _label = label;
  }

  public String getDescription() {
    return _description;
  }

  public void setDescription(String description) {
    _description = description;
  }

  public String getInitialValue() {
    return _initialValue;
  }

  public void setInitialValue(String initialValue) {
    _initialValue = initialValue;
  }

  public boolean isRequired() {
    return _required;
  }

  public void setRequired(boolean required) {
    _required = required;
  }

  public boolean isEnabled() {
    return _enabled;
  }

  public void setEnabled(boolean enabled) {
    _enabled = enabled;
  }

  public void setEditable(boolean editable) {
    _editable = editable;
  }
}
