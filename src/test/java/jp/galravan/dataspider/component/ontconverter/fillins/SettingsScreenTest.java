/*
 * Builds the real settings screen through the module's operation factory and drives it as a user
 * would, using changeValue, changeTableValue and pressAction, which call the observers and action
 * handlers the plug-in registered. The tests check labels and defaults against the string resource
 * and how rule counts lay out rows in the TEXT, REGEXP and SQL tables. They also check how the
 * buffering flag enables fields and how a delete button removes one rule and renumbers the rest.
 */
package jp.galravan.dataspider.component.ontconverter.fillins;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.appresso.ds.common.dp.constraint.Item;
import com.appresso.ds.common.dp.constraint.Multi;
import com.appresso.ds.common.dp.constraint.PasswordFillin;
import com.appresso.ds.common.dp.constraint.PropertyConstraint;
import com.appresso.ds.dp.spi.ActionParameter;
import com.appresso.ds.dp.spi.Configuration;
import com.appresso.ds.dp.spi.OperationConfiguration;
import com.appresso.ds.dp.spi.OperationConfigurator;
import com.appresso.ds.dp.spi.OperationContext;
import com.appresso.ds.dp.spi.SimpleParameter;
import com.appresso.ds.dp.spi.TableParameter;
import com.appresso.ds.xmlfw.XmlFrameworkConstraints;

import java.util.Arrays;

import jp.galravan.dataspider.commons.Strings;
import jp.galravan.dataspider.component.ontconverter.LocalStrings;
import jp.galravan.dataspider.component.ontconverter.ONTConverterAdapterModuleComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SettingsScreenTest {

  private static final Strings STRINGS = LocalStrings.getStrings();

  private OperationConfiguration config;
  private OperationConfigurator screen;

  /**
   * Each test gets a fresh configuration and screen, because every user action changes the
   * configuration the screen shares.
   */
  @BeforeEach
  void buildScreen() throws Exception {
    config = new OperationConfiguration();
    screen = new ONTConverterAdapterModuleComponent().getOperationFactories()[0]
        .createOperationConfigurator(config, new OperationContext());
  }

  private PropertyConstraint constraint(String key) {
    return ((SimpleParameter) screen.getParameter(key)).getConstraint();
  }

  private String value(String key) {
    // An unset key reads as an empty string rather than failing.
    return config.getValue(key).toString();
  }

  /**
   * Collects one column over all rows. A table that was never put into the configuration makes
   * getTable return null, and this helper then fails.
   */
  private String[] column(String tableKey, String columnKey) {
    Configuration.Table table = config.getTable(tableKey);
    String[] values = new String[table.getRowCount()];
    for (int i = 0; i < values.length; i++) {
      values[i] = table.getValue(i, columnKey).toString();
    }
    return values;
  }

  private static String[] items(PropertyConstraint multi) {
    return Arrays.stream(((Multi) multi).getItems()).map(Item::getValue).toArray(String[]::new);
  }

  @Test
  void screenHoldsEveryFieldWithLabelsAndDefaults() {
    // Each field's label, description and default come from the string resource under KEY_, MSG_
    // and DEF_ with the same suffix.
    for (String field : new String[] {"JDBC_DRV", "URI", "NAM", "PWD", "USE_RECORD_BUFFER", "SCHEMA_TYPE",
        "RECORD_BUFFER_CONTEXT"}) {
      assertEquals(STRINGS.getString("KEY_" + field), constraint("KEY_" + field).getLabel(), field);
      assertEquals(STRINGS.getString("MSG_" + field), constraint("KEY_" + field).getDescription(), field);
      assertEquals(STRINGS.getString("DEF_" + field), value("KEY_" + field), field);
    }
    assertEquals("oracle.jdbc.OracleDriver", value("KEY_JDBC_DRV"));
    assertTrue(constraint("KEY_PWD") instanceof PasswordFillin);
    assertArrayEquals(new String[] {"ON", "OFF"}, items(constraint("KEY_USE_RECORD_BUFFER")));
    assertEquals("OFF", value("KEY_USE_RECORD_BUFFER"));
    assertArrayEquals(new String[] {"DEFAULT", "COLUMN_NAME"}, items(constraint("KEY_SCHEMA_TYPE")));
    // Schema type and context start disabled because buffering defaults to OFF.
    assertFalse(constraint("KEY_SCHEMA_TYPE").isEnabled());
    assertFalse(constraint("KEY_RECORD_BUFFER_CONTEXT").isEnabled());

    // Each rule group puts its table, count, delete number and delete button in one screen group,
    // and starts with a count of 0 and no rows.
    String[][] groups = {{"KEY_PARAMETER_GROUP_TEXT", "TEXT"}, {"KEY_PARAMETER_GROUP_REGEXP", "REGEXP"},
        {"KEY_PARAMETER_GROUP_SQL", "SQL"}};
    for (String[] group : groups) {
      assertTrue(screen.getParameter("KEY_PARAMETER_" + group[1]) instanceof TableParameter);
      assertTrue(screen.getParameter("KEY_" + group[1] + "_PARAM_DELETE_ACTION") instanceof ActionParameter);
      for (String key : new String[] {"KEY_PARAMETER_" + group[1], "KEY_" + group[1] + "_PARAM_CNT",
          "KEY_" + group[1] + "_PARAM_DELETE", "KEY_" + group[1] + "_PARAM_DELETE_ACTION"}) {
        assertEquals(group[0], screen.getGroupKey(key), key);
      }
      assertEquals("0", value("KEY_" + group[1] + "_PARAM_CNT"));
      assertEquals(0, config.getTable("KEY_PARAMETER_" + group[1]).getRowCount());
    }
    // KEY_CNT is a computed total, so it is shown disabled.
    assertEquals("0", value("KEY_CNT"));
    assertFalse(constraint("KEY_CNT").isEnabled());
    assertEquals("false", value(XmlFrameworkConstraints.KEY_LARGE_DATA));
  }

  @Test
  void countLaysOutRowsKeepsTypedCellsAndSumsTheTotal() throws Exception {
    screen.changeValue("KEY_TEXT_PARAM_CNT", "1");
    // Row 3 is rule 1's 変換元 cell, because a TEXT rule takes five rows: priority, path, buffering,
    // from and to.
    screen.changeTableValue("KEY_PARAMETER_TEXT", 3, "KEY_PARAM_VALUE", "abc");
    // Raising the count to 2 appends rows 5 to 9 with default values and keeps the typed abc in
    // row 3.
    screen.changeValue("KEY_TEXT_PARAM_CNT", "2");

    assertArrayEquals(new String[] {"1_実行優先度", "1_ターゲットパス", "1_バッファリング", "1_変換元", "1_変換先",
        "2_実行優先度", "2_ターゲットパス", "2_バッファリング", "2_変換元", "2_変換先"},
        column("KEY_PARAMETER_TEXT", "KEY_PARAM_DESC"));
    assertArrayEquals(new String[] {"", "ROOT/ELEMENT", "100", "abc", "#{value}", "", "ROOT/ELEMENT", "100",
        "#{value}", "#{value}"}, column("KEY_PARAMETER_TEXT", "KEY_PARAM_VALUE"));

    screen.changeValue("KEY_REGEXP_PARAM_CNT", "1");
    assertArrayEquals(new String[] {"", "ROOT/ELEMENT", "100", "^(.*)$", "$1"},
        column("KEY_PARAMETER_REGEXP", "KEY_PARAM_VALUE"));

    // A SQL rule takes four rows, and the total becomes 2 TEXT + 1 REGEXP + 1 SQL = 4.
    screen.changeValue("KEY_SQL_PARAM_CNT", "1");
    assertArrayEquals(new String[] {"1_実行優先度", "1_ターゲットパス", "1_バッファリング", "1_SQL"},
        column("KEY_PARAMETER_SQL", "KEY_PARAM_DESC"));
    assertEquals("SELECT '#{value}' FROM DUAL", column("KEY_PARAMETER_SQL", "KEY_PARAM_VALUE")[3]);
    assertEquals("4", value("KEY_CNT"));

    // The table stops at 400 rows, which is 100 rules of four, yet KEY_CNT is 2 + 1 + 150 = 153,
    // so the total adds the typed counts rather than the rules laid out.
    screen.changeValue("KEY_SQL_PARAM_CNT", "150");
    assertEquals(400, config.getTable("KEY_PARAMETER_SQL").getRowCount());
    assertEquals("153", value("KEY_CNT"));
  }

  @Test
  void bufferFlagEnablesSchemaTypeAndContext() throws Exception {
    screen.changeValue("KEY_USE_RECORD_BUFFER", "ON");
    assertTrue(constraint("KEY_SCHEMA_TYPE").isEnabled());
    assertTrue(constraint("KEY_RECORD_BUFFER_CONTEXT").isEnabled());

    // Setting OFF again disables both fields, so the enabled state follows every change of the
    // flag.
    screen.changeValue("KEY_USE_RECORD_BUFFER", "OFF");
    assertFalse(constraint("KEY_SCHEMA_TYPE").isEnabled());
    assertFalse(constraint("KEY_RECORD_BUFFER_CONTEXT").isEnabled());
  }

  @Test
  void deleteButtonRemovesOneRuleAndRenumbersTheRest() throws Exception {
    screen.changeValue("KEY_SQL_PARAM_CNT", "3");
    for (int rule = 0; rule < 3; rule++) {
      // Row rule * 4 + 3 is each rule's SQL cell, so rows 3, 7 and 11 get SQL1, SQL2 and SQL3.
      screen.changeTableValue("KEY_PARAMETER_SQL", rule * 4 + 3, "KEY_PARAM_VALUE", "SQL" + (rule + 1));
    }
    String[] before = column("KEY_PARAMETER_SQL", "KEY_PARAM_VALUE");

    // Numbers 0 and 4 fall outside rules 1 to 3, so pressing the button leaves the table and the
    // count as they were.
    for (String id : new String[] {"0", "4"}) {
      screen.changeValue("KEY_SQL_PARAM_DELETE", id);
      screen.pressAction("KEY_SQL_PARAM_DELETE_ACTION");
      assertArrayEquals(before, column("KEY_PARAMETER_SQL", "KEY_PARAM_VALUE"), id);
      assertEquals("3", value("KEY_SQL_PARAM_CNT"));
    }

    // Deleting rule 2 reports the table and its count as updated. Rule 3 moves up to become rule
    // 2, so SQL3 now sits in row 7.
    screen.changeValue("KEY_SQL_PARAM_DELETE", "2");
    assertArrayEquals(new String[] {"KEY_PARAMETER_SQL", "KEY_SQL_PARAM_CNT"},
        screen.pressAction("KEY_SQL_PARAM_DELETE_ACTION").getUpdatedParameterKeys());
    assertEquals("2", value("KEY_SQL_PARAM_CNT"));
    assertArrayEquals(new String[] {"1_実行優先度", "1_ターゲットパス", "1_バッファリング", "1_SQL", "2_実行優先度",
        "2_ターゲットパス", "2_バッファリング", "2_SQL"}, column("KEY_PARAMETER_SQL", "KEY_PARAM_DESC"));
    assertArrayEquals(new String[] {"SQL1", "SQL3"},
        new String[] {column("KEY_PARAMETER_SQL", "KEY_PARAM_VALUE")[3], column("KEY_PARAMETER_SQL", "KEY_PARAM_VALUE")[7]});

    screen.changeValue("KEY_TEXT_PARAM_CNT", "2");
    // Row 8 is rule 2's 変換元 cell (5 + 3). Deleting rule 1 moves that value to row 3 under the 1_
    // labels.
    screen.changeTableValue("KEY_PARAMETER_TEXT", 8, "KEY_PARAM_VALUE", "second");
    screen.changeValue("KEY_TEXT_PARAM_DELETE", "1");
    screen.pressAction("KEY_TEXT_PARAM_DELETE_ACTION");
    assertArrayEquals(new String[] {"1_実行優先度", "1_ターゲットパス", "1_バッファリング", "1_変換元", "1_変換先"},
        column("KEY_PARAMETER_TEXT", "KEY_PARAM_DESC"));
    assertEquals("second", column("KEY_PARAMETER_TEXT", "KEY_PARAM_VALUE")[3]);
  }
}
