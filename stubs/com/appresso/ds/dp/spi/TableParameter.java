/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.dp.spi;

import com.appresso.ds.common.dp.constraint.TableConstraint;

import java.util.ArrayList;
import java.util.List;

public class TableParameter extends ParameterObject {

  private final TableConstraint _constraint;
  private final List<String> _columnKeys = new ArrayList<String>();

  public TableParameter(String key, TableConstraint constraint) {
    super(key);
    _constraint = constraint;
  }

  public TableConstraint getConstraint() {
    return _constraint;
  }

  public void addColumn(TableColumn column) {
    _columnKeys.add(column.getKey());
  }

  void attach(OperationConfiguration configuration) {
    super.attach(configuration);
    if (configuration.getTable(getKey()) == null) {
      configuration.putTable(getKey(), new Configuration.Table(_columnKeys));
    }
  }

  /** Replaces every row; each row holds one value a column, in the order the columns were added. */
  public void setNewValues(String[][] rows) {
    _configuration.getTable(getKey()).setRows(rows);
  }
}
