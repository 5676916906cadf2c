/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.dp.spi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The values of an operation's settings: plain text by key, and tables of text. */
public class Configuration {

  private final Map<String, String> _values = new HashMap<String, String>();
  private final Map<String, Table> _tables = new HashMap<String, Table>();

  public Value getValue(String key) {
    return new Value(_values.get(key));
  }

  public boolean hasValue(String key) {
    return _values.get(key) != null;
  }

  public void setValue(String key, String value) {
    _values.put(key, value);
  }

  public Table getTable(String key) {
    return _tables.get(key);
  }

  public void putTable(String key, Table table) {
    _tables.put(key, table);
  }

  /** One value; an unset one reads as "". Values are stored as plain text, never encrypted. */
  public static class Value {

    private final String _text;

    Value(String text) {
      _text = (text == null) ? "" : text;
    }

    public String toString() {
      return _text;
    }

    public int toInt() {
      return Integer.parseInt(_text);
    }

    public boolean isEncrypted() {
      return false;
    }

    public String decryptPassword() {
      return _text;
    }
  }

  /** Rows of values, each column found by the key it was added under. */
  public static class Table {

    private final List<String> _columnKeys;
    private final List<String[]> _rows = new ArrayList<String[]>();

    public Table(List<String> columnKeys) {
      _columnKeys = columnKeys;
    }

    List<String> getColumnKeys() {
      return _columnKeys;
    }

    public int getRowCount() {
      return _rows.size();
    }

    /** A missing row or cell reads as "". */
    public Value getValue(int row, String columnKey) {
      int column = _columnKeys.indexOf(columnKey);
      if (row < 0 || row >= _rows.size() || column < 0) {
        return new Value(null);
      }
      return new Value(_rows.get(row)[column]);
    }

    public void setValue(int row, String columnKey, String value) {
      while (_rows.size() <= row) {
        _rows.add(new String[_columnKeys.size()]);
      }
      _rows.get(row)[_columnKeys.indexOf(columnKey)] = value;
    }

    void setRows(String[][] rows) {
      _rows.clear();
      for (String[] row : rows) {
        _rows.add(row.clone());
      }
    }
  }
}
