/*
 * Drives DBMaster and StatementManager against an in-memory HSQLDB database. One DBMaster opened
 * in @BeforeAll creates a table and two procedures, serves every test and is closed in @AfterAll.
 * The tests cover single-value queries and their errors, procedure calls whose OUT values are
 * copied back into the Parameter objects, and rows read through a prepared statement.
 */
package jp.galravan.commons.db;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** DBMaster and StatementManager on HSQLDB in memory, standing in for the Oracle server. */
class JdbcTest {

  private static final String DRIVER = "org.hsqldb.jdbc.JDBCDriver";
  /**
   * sql.syntax_ora=true makes HSQLDB accept VARCHAR2, NUMBER and DUAL as written in the statements
   * below.
   */
  private static final String URL = "jdbc:hsqldb:mem:jdbc;sql.syntax_ora=true";
  /**
   * The tests share this connection and the ITEMS table, so each test inserts different IDs (1 and
   * 2, then 10) to stay clear of the others.
   */
  private static DBMaster db;

  @BeforeAll
  static void connect() throws Exception {
    db = new DBMaster(DRIVER, URL, "SA", "pw");
    db.updateSubstitute("CREATE TABLE ITEMS (ID INTEGER, NAME VARCHAR2(20), CODE CHAR(4), PRICE NUMBER(6,2),"
        + " DATA BLOB, MEMO CLOB)");
    // S is set from the incoming N before N is incremented, so an input of 41 comes back as N=42
    // and S='got 41'.
    db.updateSubstitute("CREATE PROCEDURE ADD_ONE(INOUT N INTEGER, OUT S VARCHAR(20)) MODIFIES SQL DATA"
        + " BEGIN ATOMIC SET S = 'got ' || CAST(N AS VARCHAR(10)); SET N = N + 1; END");
    db.updateSubstitute("CREATE PROCEDURE GREET(IN N VARCHAR(20), OUT S VARCHAR(40)) BEGIN ATOMIC SET S = 'hi ' || N; END");
  }

  @AfterAll
  static void close() throws Exception {
    db.close();
  }

  @Test
  void dbMasterConnectsQueriesAndUpdates() throws Exception {
    assertEquals(2, db.updateSubstitute("INSERT INTO ITEMS (ID, NAME, CODE, PRICE) SELECT 1, 'pen', 'P1', 1.5 FROM DUAL"
        + " UNION ALL SELECT 2, 'ink', 'I2', 20 FROM DUAL"));
    // querySubstitute returns the first column of the first row as text. CHAR(4) keeps its padding
    // ("P1  ") and NUMBER(6,2) keeps its scale (1.5 reads as "1.50").
    assertEquals("ink", db.querySubstitute("SELECT NAME, ID FROM ITEMS WHERE ID = 2"));
    assertEquals("P1  ", db.querySubstitute("SELECT CODE FROM ITEMS WHERE ID = 1"));
    assertEquals("1.50", db.querySubstitute("SELECT PRICE FROM ITEMS WHERE ID = 1"));
    assertEquals("2", db.querySubstitute("SELECT ID FROM ITEMS WHERE NAME = 'ink'"));

    // An empty result raises SQLException with a fixed message rather than returning null.
    SQLException none = assertThrows(SQLException.class, () -> db.querySubstitute("SELECT NAME FROM ITEMS WHERE ID = 9"));
    assertEquals("SQLに該当するデータがありません。", none.getMessage());

    // An unknown driver class and a refused login both surface as SQLException with the same
    // connect prefix.
    for (String[] login : new String[][] {{"no.such.Driver", "SA", "pw"}, {DRIVER, "NOBODY", "pw"}}) {
      SQLException e = assertThrows(SQLException.class, () -> new DBMaster(login[0], URL, login[1], login[2]));
      assertTrue(e.getMessage().startsWith("データベースに接続できません: "), e.getMessage());
    }
  }

  @Test
  void statementManagerCallsAProcedureAndReadsOutValuesBack() throws Exception {
    Parameter[] params = {new Parameter(1, "N", "INTEGER", "INOUT", 0, "41"), new Parameter(2, "S", "VARCHAR2", "OUT", 20)};
    // The long form names the schema and an empty package, while the short form below gives only
    // the procedure. OUT and INOUT values are written back into the array, and getValues reads
    // them in order.
    StatementManager.execute(db, "PUBLIC", "", "ADD_ONE", params);
    assertArrayEquals(new String[] {"42", "got 41"}, Parameter.getValues(params));

    // The same array is reused: after the INOUT value is set to 1, a second call leaves 2.
    params[0].setValue("1");
    StatementManager.execute(db, "ADD_ONE", params);
    assertEquals("2", params[0].getValue());

    Parameter[] greet = {new Parameter(1, "N", "VARCHAR2", "IN", 20, "bob"), new Parameter(2, "S", "VARCHAR2", "OUT", 40)};
    StatementManager.execute(db, "GREET", greet);
    assertArrayEquals(new String[] {"bob", "hi bob"}, Parameter.getValues(greet));

    // An unknown procedure fails in execute with SQLException.
    assertThrows(SQLException.class, () -> new StatementManager(db, "", null, "NO_SUCH_PROC", 1).execute(
        new Parameter[] {new Parameter(1, "N", "INTEGER", "IN", 0, "1")}));
  }

  @Test
  void preparedStatementReturnsRowsAsStringsAndRefusesLobInValues() throws Exception {
    Connection c = db.getConnection();
    try (PreparedStatement insert = c.prepareStatement("INSERT INTO ITEMS (ID, DATA, MEMO) VALUES (?, ?, ?)")) {
      insert.setInt(1, 10);
      insert.setBytes(2, new byte[] {0, 1, 2});
      insert.setString(3, "long memo");
      insert.executeUpdate();
    }
    PreparedStatement select = c.prepareStatement("SELECT ID, DATA, MEMO FROM ITEMS WHERE ID = ?");
    // Built from a bare PreparedStatement, execute binds the IN values and returns an iterator of
    // String[] rows. The BLOB becomes Base64 (bytes 0,1,2 give "AAEC") and the CLOB becomes its
    // text.
    Iterator rows = new StatementManager(select).execute(new Parameter[] {new Parameter(1, "ID", "INTEGER", "IN", 0, "10")});
    assertArrayEquals(new String[] {"10", "AAEC", "long memo"}, (String[]) rows.next());
    assertFalse(rows.hasNext());

    // Binding a BLOB or CLOB input through a manager made from a bare statement is refused, and
    // the message names the LOB type.
    for (String[] lob : new String[][] {{"BLOB", "AAEC", "BLOB"}, {"CLOB", "text", "CLOB"}}) {
      PreparedStatement update = c.prepareStatement("UPDATE ITEMS SET DATA = ? WHERE ID = 10");
      Parameter in = new Parameter(1, "V", lob[0], "IN", 0, lob[1]);
      SQLException e = assertThrows(SQLException.class, () -> new StatementManager(update).execute(new Parameter[] {in}));
      assertTrue(e.getMessage().contains("接続を持たないステートメントには" + lob[2] + "の入力パラメータを設定できません。"),
          e.getMessage());
    }
  }
}
