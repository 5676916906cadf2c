/*
 * Checks how ArgumentRecords groups procedure-argument rows and which placeholders Argument
 * getters return. Rows go in by calling recodingInit first, then recodeSave for each row, then
 * savingRecodes. Groups are then read under the keys "1", "2" and so on, in the order they were
 * started.
 */
package jp.galravan.commons.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class ArgumentRecordsTest {

  private static Argument argument(String object, String name, String overload) {
    Argument a = new Argument();
    a.setOwner("SCOTT");
    a.setPackageName("PKG");
    a.setObjectName(object);
    a.setOverload(overload);
    a.setArgumentName(name);
    return a;
  }

  @Test
  void rowsAreGroupedWhileTheVersionKeyStaysTheSame() {
    ArgumentRecords records = new ArgumentRecords();
    records.recodingInit("P1");
    // The key is compared ignoring case, so "p1" and "P1" stay in the first group and return
    // false; "P2" differs, returns true and starts group "2".
    assertFalse(records.recodeSave("p1", argument("P1", "A", null)));
    assertFalse(records.recodeSave("P1", argument("P1", "B", null)));
    assertTrue(records.recodeSave("P2", argument("P2", "A", "2")));
    records.savingRecodes();

    assertEquals(2, records.getGroupCount());
    assertEquals(java.util.Arrays.asList("1", "2"), Collections.list(records.getGroupKeys()));
    assertEquals(2, records.getCart("1").size());
    // The info string is owner.package.object in lower case, and group 2's overload "2" is
    // appended right after the object name, giving p22; the P1 group shows no such suffix.
    assertEquals("scott.pkg.p1", records.getProcedureInfo("1"));
    assertEquals("scott.pkg.p22", records.getProcedureInfo("2"));
    assertEquals("p2", records.getProcedureName("2"));
  }

  @Test
  void unnamedArgumentsAreNumberedAfreshForEachProcedure() {
    ArgumentRecords records = new ArgumentRecords();
    records.recodingInit("X");
    // Argument objects are never handed to records here, yet unnamed ones are numbered after
    // checkCounterInitialize: within P1 they are numbered 1 then 2, and switching to P2 restarts
    // at 1.
    records.checkCounterInitialize("P1");
    assertEquals("undefined_argument1", argument("P1", null, null).getArgumentName());
    assertEquals("undefined_argument2", argument("P1", null, null).getArgumentName());
    // Given names come back in lower case.
    assertEquals("named", argument("P1", "NAMED", null).getArgumentName());

    records.checkCounterInitialize("P2");
    assertEquals("undefined_argument1", argument("P2", null, null).getArgumentName());
  }

  @Test
  void nullFieldsGetTheirPlaceholders() {
    Argument a = new Argument();
    a.setPackageName(null);
    a.setObjectName(null);
    a.setOverload(null);
    a.setDataType("Boolean");
    a.setInOut(null);
    a.setPlsType("VARCHAR2");
    a.setDataLength(null);
    a.setDefaultValue(null);
    // Null package and object read as undefined_package and undefined_object, a null overload as
    // "1", Boolean as pls_boolean, a null mode as "Null", a null length as "4000", and a null
    // default as "".
    assertEquals("undefined_package", a.getPackageName());
    assertEquals("undefined_object", a.getObjectName());
    assertEquals("1", a.getOverload());
    assertEquals("pls_boolean", a.getDataType());
    assertEquals("Null", a.getInOut());
    assertEquals("4000", a.getDataLength());
    assertEquals("", a.getDefaultValue());
  }
}
