/*
 * Covers Parameter: its mode given as a string or as two booleans, values converted through the
 * parameter's data type, length checks on input and output, and static helpers that set or read a
 * whole array of parameters by name.
 */
package jp.galravan.commons.db;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ParameterTest {

  @Test
  void modesAreInOutOrInout() {
    // The mode string is read regardless of case ("in" works). Anything other than IN, OUT or
    // INOUT is rejected, and the boolean form needs at least one true.
    Parameter in = new Parameter(1, "A", "VARCHAR2", "in", 10);
    Parameter out = new Parameter(2, "B", "VARCHAR2", "OUT", 10);
    Parameter inout = new Parameter(3, "C", "VARCHAR2", true, true, 10);
    assertTrue(in.isInParam() && !in.isOutParam());
    assertTrue(!out.isInParam() && out.isOutParam());
    assertTrue(inout.isInParam() && inout.isOutParam());
    assertEquals("パラメータは入力または出力でなければなりません。",
        assertThrows(IllegalArgumentException.class, () -> new Parameter(1, "A", "VARCHAR2", "BOTH", 10)).getMessage());
    assertThrows(IllegalArgumentException.class, () -> new Parameter(1, "A", "VARCHAR2", false, false, 10));
  }

  @Test
  void valuesGoInAndOutThroughTheType() {
    Parameter number = new Parameter(1, "N", "NUMBER", "IN", 0, "12.5");
    assertEquals("12.5", number.getValue());
    // NUMBER maps to Types.NUMERIC, and a BigDecimal of 3.00 reads back as "3.00" with its scale.
    assertEquals(Types.NUMERIC, number.getJdbcTypeCode());
    number.setNativeValue(new java.math.BigDecimal("3.00"));
    assertEquals("3.00", number.getValue());

    // RAW values are given as Base64, so "AAEC" becomes bytes 0,1,2.
    Parameter raw = new Parameter(2, "R", "RAW", "IN", 0, "AAEC");
    assertArrayEquals(new byte[] {0, 1, 2}, (byte[]) raw.getNativeValue());
  }

  @Test
  void overflowTrimsOnlyTrailingSpacesOfFixedLengthChar() {
    // For CHAR, trailing spaces are dropped only until the value fits: "AB   " (5 chars) with
    // length 3 becomes "AB ". "ABCD" still fails, VARCHAR2 is never trimmed so "AB  " fails, and
    // NUMBER ignores the length, so 12345 passes a length of 3.
    Parameter fixed = new Parameter(1, "C", "CHAR", "IN", 3, "AB   ");
    assertEquals("AB ", fixed.getValue());
    IllegalStateException tooLong =
        assertThrows(IllegalStateException.class, () -> new Parameter(1, "C", "CHAR", "IN", 3, "ABCD"));
    assertEquals("入力値が長さ 3 を超えています: ABCD", tooLong.getMessage());
    assertThrows(IllegalStateException.class, () -> new Parameter(1, "V", "VARCHAR2", "IN", 3, "AB  "));
    assertEquals("12345", new Parameter(1, "N", "NUMBER", "IN", 3, "12345").getValue());

    // An output value is checked when it is read: setNativeValue accepts "ABCD", and getValue then
    // fails.
    Parameter out = new Parameter(1, "V", "VARCHAR2", "OUT", 3);
    out.setNativeValue("ABCD");
    assertEquals("出力値が長さ 3 を超えています: ABCD",
        assertThrows(IllegalStateException.class, out::getValue).getMessage());
  }

  @Test
  void arraysOfParametersAreReadAndSetTogether() {
    Parameter[] params = {new Parameter(1, "A", "VARCHAR2", "IN", 10), new Parameter(2, "B", "VARCHAR2", "OUT", 10, "old"),
        new Parameter(3, "C", "VARCHAR2", "INOUT", 10)};
    Map<String, String> values = new HashMap<String, String>();
    values.put("A", "a");
    values.put("B", "b");
    values.put("C", "c");
    // By default setValues skips OUT-only parameters, so B keeps "old"; passing false as the third
    // argument lets B take "b" as well.
    Parameter.setValues(params, values);
    assertArrayEquals(new String[] {"a", "old", "c"}, Parameter.getValues(params));
    assertEquals("old", Parameter.getValueMap(params).get("B"));

    Parameter.setValues(params, values, false);
    assertEquals("b", Parameter.getValueMap(params).get("B"));

    values.put("A", "far too long");
    // A value that fails on one parameter is rethrown as IllegalArgumentException naming that
    // parameter.
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> Parameter.setValues(params, values));
    assertTrue(e.getMessage().startsWith("パラメータ A に値を設定できません: "), e.getMessage());
  }
}
