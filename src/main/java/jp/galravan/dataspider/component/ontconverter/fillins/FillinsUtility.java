/*
 * Fills in UI parameter constraints from the message resource and a wrapped Properties of
 * defaults. Labels come from KEY_ keys, descriptions from MSG_ keys and initial values from DEF_
 * entries in the defaults. The static helpers build option lists from numbered OPT_<key>_<n>
 * entries and compare a selection against one of them. The other fillin classes in this package
 * create one of these per call to set up their parameters.
 */
package jp.galravan.dataspider.component.ontconverter.fillins;

import com.appresso.ds.common.dp.constraint.Item;
import com.appresso.ds.common.dp.constraint.PropertyConstraint;

import java.io.Serializable;
import java.util.Properties;
import java.util.Vector;

import jp.galravan.dataspider.commons.Strings;
import jp.galravan.dataspider.component.ontconverter.LocalStrings;

public class FillinsUtility extends Properties implements Serializable {

  /** リソース. */
  private static transient Strings _strings = LocalStrings.getStrings();

  /** デフォルト値のプロパティ */
  private Properties _defaultValue;

  /**
   * FillinsUtilityクラス.
   * @param fixedModule デフォルト値のプロパティ
   */
  FillinsUtility(Properties fixedModule) {
    _defaultValue = fixedModule;
  }

  public Properties getDefaultValue() {
    return _defaultValue;
  }

  /** resource key "KEY_" + partialKey. */
  public PropertyConstraint setup(PropertyConstraint fillin, String partialKey) {
    fillin.setLabel(_strings.getString("KEY_" + partialKey));
    return setMsgAndDef(fillin, partialKey);
  }

  /** Attach count number. */
  public PropertyConstraint setup(PropertyConstraint fillin, String partialKey, int count) {
    // Only the label is numbered. For partialKey FILE and count 2 the label is the KEY_FILE text
    // plus "_2", while the description and default stay shared.
    fillin.setLabel(_strings.getString("KEY_" + partialKey) + "_" + count);
    return setMsgAndDef(fillin, partialKey);
  }

  /** Set description and initial value. */
  private PropertyConstraint setMsgAndDef(PropertyConstraint fillin, String partialKey) {
    fillin.setDescription(_strings.getString("MSG_" + partialKey));
    // getProperty returns null when there is no DEF_ entry, and that null is passed as the initial
    // value.
    fillin.setInitialValue(_defaultValue.getProperty("DEF_" + partialKey));
    return fillin;
  }

  /** Create item array. */
  public static Item[] makeItems(String partialKey) {
    Vector vector = new Vector();
    try {
      // Reads OPT_<key>_1 upward until a lookup throws, and the empty catch ends the loop there.
      // Options therefore must be numbered without gaps, any option after a gap is never reached,
      // and at most 99 are taken.
      for (int i = 1; i < 100; i++) {
        vector.add(new Item(_strings.getString("OPT_" + partialKey + "_" + i)));
      }
    } catch (Exception e) {
    }
    Item[] items = new Item[vector.size()];
    vector.copyInto(items);
    return items;
  }

  /** Check whether the item equals the option with the given number. */
  public static boolean isSelected(String selectedItem, String partialKey, int i) {
    // Only the selected value is trimmed, not the resource text, and a null selectedItem throws
    // NullPointerException.
    return (selectedItem.trim()).equals(_strings.getString("OPT_" + partialKey + "_" + i));
  }

  /** get a integer corresponding with a key. */
  public static int getNumber(String key) {
    return _strings.getInt(key);
  }
}
