/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.dp.spi;

import com.appresso.ds.common.dp.constraint.ParameterGroup;
import com.appresso.ds.common.dp.constraint.PasswordFillin;
import com.appresso.ds.common.dp.constraint.PropertyConstraint;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An operation's settings screen: its groups and parameters, and the observers and action handlers
 * that the plug-in registers. The methods under "The host's side" do what a user does on it.
 */
public class OperationConfigurator implements Configurator {

  private final OperationConfiguration _configuration;
  private final Map<String, ParameterGroup> _groups = new LinkedHashMap<String, ParameterGroup>();
  private final Map<String, ParameterObject> _parameters = new LinkedHashMap<String, ParameterObject>();
  private final Map<String, String> _groupOf = new HashMap<String, String>();
  private final Map<String, ParameterObserver> _observers = new HashMap<String, ParameterObserver>();
  private final Map<String, ParameterActionHandler> _handlers = new HashMap<String, ParameterActionHandler>();

  public OperationConfigurator(OperationConfiguration configuration, OperationContext context) {
    _configuration = configuration;
  }

  public OperationConfiguration getConfiguration() {
    return _configuration;
  }

  public void addGroup(ParameterGroup group) {
    _groups.put(group.getKey(), group);
  }

  public void addSimpleParameter(String key, PropertyConstraint constraint) {
    addSimpleParameter(new SimpleParameter(key, constraint));
  }

  public void addSimpleParameter(SimpleParameter parameter) {
    add(null, parameter);
  }

  public void addSimpleParameter(String groupKey, SimpleParameter parameter) {
    add(groupKey, parameter);
  }

  public void addTableParameter(String groupKey, TableParameter parameter) {
    add(groupKey, parameter);
  }

  public void addActionParameter(String groupKey, ActionParameter parameter) {
    add(groupKey, parameter);
  }

  private void add(String groupKey, ParameterObject parameter) {
    parameter.attach(_configuration);
    _parameters.put(parameter.getKey(), parameter);
    _groupOf.put(parameter.getKey(), groupKey);
  }

  public void setObserver(String key, ParameterObserver observer) {
    _observers.put(key, observer);
  }

  public void setActionHandler(String key, ParameterActionHandler handler) {
    _handlers.put(key, handler);
  }

  public ParameterObject getParameter(String key) {
    return _parameters.get(key);
  }

  public String getGroupKey(String parameterKey) {
    return _groupOf.get(parameterKey);
  }

  // The host's side.

  /** The user changes a simple value; the observer registered for its key is called. */
  public String[] changeValue(String key, String value) throws Exception {
    _configuration.setValue(key, value);
    return notifyObserver(key);
  }

  /** The user types into a table cell; the observer registered for the table is called. */
  public String[] changeTableValue(String key, int row, String columnKey, String value) throws Exception {
    _configuration.getTable(key).setValue(row, columnKey, value);
    return notifyObserver(key);
  }

  private String[] notifyObserver(String key) throws Exception {
    ParameterObserver observer = _observers.get(key);
    return (observer == null) ? new String[0] : observer.valueChanged(_parameters.get(key), this);
  }

  /** The user presses an action button; its handler is called. */
  public ParameterActionResponse pressAction(String key) throws Exception {
    return _handlers.get(key).actionPerformed(this, _parameters.get(key), this);
  }

  /** The screen as text: each parameter's key, label, value and enabled state, tables row by row. */
  public String show() {
    StringBuilder sb = new StringBuilder();
    for (ParameterObject parameter : _parameters.values()) {
      String key = parameter.getKey();
      ParameterGroup group = _groups.get(_groupOf.get(key));
      String prefix = (group == null) ? "" : "[" + group.getLabel() + "] ";
      if (parameter instanceof TableParameter) {
        TableParameter table = (TableParameter) parameter;
        sb.append(prefix).append(key).append(" | ").append(table.getConstraint().getLabel()).append('\n');
        Configuration.Table rows = _configuration.getTable(key);
        for (int i = 0; i < rows.getRowCount(); i++) {
          sb.append("   ");
          for (String column : rows.getColumnKeys()) {
            sb.append(" | ").append(rows.getValue(i, column));
          }
          sb.append('\n');
        }
      } else if (parameter instanceof ActionParameter) {
        sb.append(prefix).append(key).append(" | [").append(((ActionParameter) parameter).getConstraint().getLabel())
            .append("]\n");
      } else {
        PropertyConstraint constraint = ((SimpleParameter) parameter).getConstraint();
        String value = _configuration.getValue(key).toString();
        sb.append(prefix).append(key).append(" | ").append(constraint.getLabel()).append(" | ")
            .append(constraint instanceof PasswordFillin ? value.replaceAll(".", "*") : value).append(" | ")
            .append(constraint.isEnabled() ? "enabled" : "disabled").append('\n');
      }
    }
    return sb.toString();
  }
}
