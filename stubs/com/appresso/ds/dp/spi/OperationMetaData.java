/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.dp.spi;

public class OperationMetaData {

  private String _label;
  private String _baseName;

  public OperationMetaData(OperationFactory factory, OperationContext context) {
  }

  public String getLabel() {
    return _label;
  }

  public void setLabel(String label) {
    _label = label;
  }

  public String getBaseName() {
    return _baseName;
  }

  public void setBaseName(String baseName) {
    _baseName = baseName;
  }
}
