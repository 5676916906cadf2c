/*
 * Checks DataTypeBase.getInstance, which picks a type object from a SQL type name and converts
 * between strings and JDBC-side objects. It also checks DataTypeConverter, which does the same
 * over parallel arrays of keys, type names and values, and either converts every element or fails.
 */
package jp.galravan.commons.db.type;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import javax.sql.rowset.serial.SerialBlob;
import javax.sql.rowset.serial.SerialClob;

import org.junit.jupiter.api.Test;

class DataTypeTest {

  @Test
  void stringsBecomeNativeObjectsAndBackPerType() throws Exception {
    // Type names match regardless of case ("varchar2").
    assertEquals("abc", DataTypeBase.getInstance("varchar2", "abc").toNativeObject());
    DataTypeBase number = DataTypeBase.getInstance("NUMBER", new BigDecimal("1.20"));
    assertEquals("1.20", number.toString());
    assertEquals(java.sql.Types.NUMERIC, number.getJdbcType());
    // The cast sends null through the Object form, and a null string value prints as "".
    assertEquals("", DataTypeBase.getInstance("VARCHAR", (Object) null).toString());
    assertEquals("text", DataTypeBase.getInstance("CLOB", new SerialClob("text".toCharArray())).toString());
  }

  @Test
  void blobAndRawTravelAsBase64() throws Exception {
    // RAW and BLOB travel as Base64 (AQID is bytes 1,2,3). The BLOB object form takes a Blob, so a
    // byte[] fails with ClassCastException, and RAW takes a byte[], so a char[] fails the same
    // way.
    assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) DataTypeBase.getInstance("RAW", "AQID").toNativeObject());
    assertEquals("AQID", DataTypeBase.getInstance("RAW", new byte[] {1, 2, 3}).toString());
    assertEquals("AQID", DataTypeBase.getInstance("BLOB", new SerialBlob(new byte[] {1, 2, 3})).toString());
    assertThrows(ClassCastException.class, () -> DataTypeBase.getInstance("BLOB", new byte[] {1}));
    assertThrows(ClassCastException.class, () -> DataTypeBase.getInstance("RAW", "not bytes".toCharArray()));
  }

  @Test
  void unsupportedTypeIsRefused() {
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> DataTypeBase.getInstance("GEOMETRY"));
    assertEquals("型 GEOMETRY は利用できません。", e.getMessage());
  }

  @Test
  void converterConvertsWholeArraysOrNothing() throws Exception {
    // Each string is converted through its type when the converter is built; getValue then looks
    // the result up by key.
    DataTypeConverter toObjects = DataTypeConverter.getStr2ObjConverter(new String[] {"a", "b"},
        new String[] {"VARCHAR2", "RAW"}, new String[] {"x", "AQID"});
    assertEquals("x", toObjects.getValue("a"));
    assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) toObjects.getValue("b"));
    assertTrue(toObjects.containsKey("b"));
    assertFalse(toObjects.containsKey("c"));

    // INTEGER 7 becomes "7", and a null RAW becomes "" rather than null.
    DataTypeConverter toStrings = DataTypeConverter.getObj2StrConverter(new String[] {"n", "r"},
        new String[] {"INTEGER", "RAW"}, new Object[] {7, null});
    assertEquals("7", toStrings.getValue("n"));
    assertEquals("", toStrings.getValue("r"));

    // A failing element aborts the whole conversion with DataTypeConversionException wrapping the
    // cause; unequal array lengths are refused, and the message gives all three lengths.
    DataTypeConversionException failed = assertThrows(DataTypeConversionException.class,
        () -> DataTypeConverter.getStr2ObjConverter(new String[] {"a"}, new String[] {"GEOMETRY"}, new String[] {"x"}));
    assertTrue(failed.getCause() instanceof IllegalArgumentException);

    IllegalArgumentException lengths = assertThrows(IllegalArgumentException.class,
        () -> DataTypeConverter.getObj2StrConverter(new String[] {"a", "b"}, new String[] {"VARCHAR2"}, new Object[] {"x"}));
    assertEquals("配列の長さが一致しません (キー: 2, 型: 1, データ: 1)。", lengths.getMessage());
    // toBase64String returns null for a type that is not binary.
    assertNull(DataTypeMapUtil.toBase64String("VARCHAR2", new byte[] {1}));
  }
}
