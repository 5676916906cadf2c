/*
 * Runs the converter component through ExampleHost against an in-memory HSQLDB. settings() builds
 * the Properties the host reads: connection keys plus rule tables. buffered() adds the
 * record-buffer keys, and convert() runs one document. The tests cover TEXT, REGEXP and SQL rules,
 * target path forms, priority order and chaining, buffering of sibling values for #{@NAME}
 * markers, and the messages logged to System.err when a run fails.
 */
package jp.galravan.dataspider.component.ontconverter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

import host.ExampleHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** Runs the operation as the host joins it: the screen from the factory, typed values, execute. */
class ConversionTest {

  /**
   * settings() uses the same URL and credentials, so the plug-in's own connection sees the CODES
   * table created here.
   */
  private static final String URL = "jdbc:hsqldb:mem:conversion;sql.syntax_ora=true";
  private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

  @BeforeAll
  static void createTables() throws Exception {
    try (Connection c = DriverManager.getConnection(URL, "SA", "secret"); Statement s = c.createStatement()) {
      s.execute("CREATE TABLE CODES (CODE VARCHAR2(10), NAME VARCHAR2(40), PRICE NUMBER(8,2))");
      s.execute("INSERT INTO CODES VALUES ('A1', 'Apple', 120.5)");
      s.execute("INSERT INTO CODES VALUES ('B2', 'Banana', 80)");
      // The doubled quote stores the code C'3; the buffering test expects it to find Cherry
      // through a quoted SQL literal.
      s.execute("INSERT INTO CODES VALUES ('C''3', 'Cherry', 95)");
    }
  }

  /** Settings with the database and the given rules: {type, priority, path, from-or-SQL, to}. */
  private static Properties settings(String[]... rules) {
    Properties p = new Properties();
    p.setProperty("KEY_JDBC_DRV", "org.hsqldb.jdbc.JDBCDriver");
    p.setProperty("KEY_URI", URL);
    p.setProperty("KEY_NAM", "SA");
    p.setProperty("KEY_PWD", "secret");
    // rule counts per table; a rule's first cell is its count times 5 for TEXT and REGEXP, or
    // times 4 for SQL. Cell 0 holds the priority, cell 1 the path, cell 3 the from-text or SQL,
    // and cell 4 the to-text; cell 2 is left unset. A second TEXT rule thus starts at cell 5
    // (KEY_PARAMETER_TEXT.5, .6, .8, .9).
    int[] counts = new int[3];
    for (String[] rule : rules) {
      // Any type other than TEXT or REGEXP is written to the SQL table.
      int type = "TEXT".equals(rule[0]) ? 0 : "REGEXP".equals(rule[0]) ? 1 : 2;
      String table = new String[] {"KEY_PARAMETER_TEXT", "KEY_PARAMETER_REGEXP", "KEY_PARAMETER_SQL"}[type];
      int row = counts[type]++ * (type == 2 ? 4 : 5);
      p.setProperty(table + "." + row, rule[1]);
      p.setProperty(table + "." + (row + 1), rule[2]);
      p.setProperty(table + "." + (row + 3), rule[3]);
      if (type != 2) {
        p.setProperty(table + "." + (row + 4), rule[4]);
      }
    }
    // With no rules all three counts are 0, which the error test expects to be refused.
    p.setProperty("KEY_TEXT_PARAM_CNT", String.valueOf(counts[0]));
    p.setProperty("KEY_REGEXP_PARAM_CNT", String.valueOf(counts[1]));
    p.setProperty("KEY_SQL_PARAM_CNT", String.valueOf(counts[2]));
    return p;
  }

  private static Properties buffered(Properties p, String schema, String context) {
    // ON turns buffering on; the schema is DEFAULT or COLUMN_NAME, and the context is the path
    // that keys the buffered values.
    p.setProperty("KEY_USE_RECORD_BUFFER", "ON");
    p.setProperty("KEY_SCHEMA_TYPE", schema);
    p.setProperty("KEY_RECORD_BUFFER_CONTEXT", context);
    return p;
  }

  private static String convert(Properties settings, String xml) throws Exception {
    return ExampleHost.run(new ONTConverterAdapterModuleComponent(), settings, xml);
  }

  @Test
  void textRuleReplacesPlainTextAndValueMarker() throws Exception {
    // A plain TEXT rule replaces the phrase "new day" but not a lone "new". #{value} as the
    // from-text matches the whole text and stands for it in the to-text, so "x.y" becomes "[x.y]"
    // with the dot taken literally.
    assertEquals(HEAD + "<R><A>a NEW day, new</A><B>[x.y]</B></R>",
        convert(settings(new String[] {"TEXT", "", "R/A", "new day", "NEW day"},
            new String[] {"TEXT", "", "R/B", "#{value}", "[#{value}]"}), "<R><A>a new day, new</A><B>x.y</B></R>"));
    // Each direct text node of B is replaced on its own ("one" and "three"), while the text of the
    // child C is left alone.
    assertEquals(HEAD + "<R><B>[one]<C>two</C>[three]</B></R>",
        convert(settings(new String[] {"TEXT", "", "R/B", "#{value}", "[#{value}]"}), "<R><B>one<C>two</C>three</B></R>"));
  }

  @Test
  void regexpRuleSubstitutesEveryMatchInAnyCase() throws Exception {
    // REGEXP rules ignore case ("BOO" becomes "B0"). The second rule on the same path works on the
    // first rule's output and uses groups: "c/d" becomes "c-d".
    assertEquals(HEAD + "<R><A>F0 B0 c-d</A></R>",
        convert(settings(new String[] {"REGEXP", "", "R/A", "o+", "0"},
            new String[] {"REGEXP", "", "R/A", "(\\w)/(\\w)", "$1-$2"}), "<R><A>Foo BOO c/d</A></R>"));
  }

  @Test
  void sqlRuleReplacesTextWithFirstColumnOfFirstRow() throws Exception {
    // #{value} is put into the SQL and the text is replaced by the first column of the first row.
    // Each A is queried with its own text, and NUMBER(8,2) gives "120.50".
    assertEquals(HEAD + "<R><A>Apple</A><P>120.50</P><A>Banana</A></R>",
        convert(settings(new String[] {"SQL", "", "R/A", "SELECT NAME, CODE FROM CODES WHERE CODE = '#{value}'"},
            new String[] {"SQL", "", "R/P", "SELECT PRICE FROM CODES WHERE CODE = '#{value}'"}),
            "<R><A>A1</A><P>A1</P><A>B2</A></R>"));
    // O'Brien inside a quoted literal still queries and comes back as O'BRIEN; #{value} can also
    // sit in a LIKE prefix or unquoted as a number (80 gives B2).
    assertEquals(HEAD + "<R><N>O'BRIEN</N><L>Banana</L><V>B2</V></R>",
        convert(settings(new String[] {"SQL", "", "R/N", "SELECT UPPER('#{value}') FROM DUAL"},
            new String[] {"SQL", "", "R/L", "SELECT NAME FROM CODES WHERE NAME LIKE '#{value}%'"},
            new String[] {"SQL", "", "R/V", "SELECT CODE FROM CODES WHERE PRICE = #{value}"}),
            "<R><N>O'Brien</N><L>Ban</L><V>80</V></R>"));
  }

  @Test
  void targetPathsSelectByPathAttributeOrText() throws Exception {
    // R/A matches only that exact path, so X/A is untouched; "@k:on" picks only the B whose
    // attribute k is on; "text():c" picks only the C whose text is exactly "c".
    Properties p = settings(new String[] {"TEXT", "", "R/A", "a", "1"},
        new String[] {"TEXT", "", "R/B/@k:on", "b", "2"},
        new String[] {"TEXT", "", "R/C/text():c", "c", "3"});
    assertEquals(HEAD + "<R><A>1</A><X><A>a</A></X><B k=\"on\">2</B><B k=\"off\">b</B><C>3</C><C>cc</C></R>",
        convert(p, "<R><A>a</A><X><A>a</A></X><B k=\"on\">b</B><B k=\"off\">b</B><C>c</C><C>cc</C></R>"));
  }

  @Test
  void prioritizedRulesRunFirstInOrderAndChain() throws Exception {
    // Rules with a priority run first, lowest number first, and then the rule without one. Each
    // works on the previous result whatever its type: x becomes first, then first-second, then
    // first-second-last.
    Properties p = settings(new String[] {"TEXT", "", "R/A", "#{value}", "#{value}-last"},
        new String[] {"REGEXP", "2", "R/A", "$", "-second"},
        new String[] {"TEXT", "1", "R/A", "#{value}", "first"});
    assertEquals(HEAD + "<R><A>first-second-last</A></R>", convert(p, "<R><A>x</A></R>"));
  }

  @Test
  void defaultSchemaBufferingLetsARuleReadAnotherColumn() throws Exception {
    // With the DEFAULT schema, each COLUMN's name attribute keys its text within one RECORD. The
    // target @name:NAME picks the NAME column, and #{@CODE} reads that record's CODE value, so A1
    // gives Apple and C'3 gives Cherry, while QTY passes through unchanged.
    Properties p = buffered(settings(
        new String[] {"SQL", "", "ROOT/RECORD/COLUMN/@name:NAME", "SELECT NAME FROM CODES WHERE CODE = '#{@CODE}'"}),
        "DEFAULT", "ROOT/RECORD/COLUMN/@name");
    String record = "<RECORD><COLUMN name=\"CODE\">%s</COLUMN><COLUMN name=\"NAME\">?</COLUMN>"
        + "<COLUMN name=\"QTY\">3</COLUMN></RECORD>";
    assertEquals(HEAD + "<ROOT>" + String.format(record, "A1").replace("?", "Apple")
        + String.format(record, "C'3").replace("?", "Cherry") + "</ROOT>",
        convert(p, "<ROOT>" + String.format(record, "A1") + String.format(record, "C'3") + "</ROOT>"));
  }

  @Test
  void columnNameSchemaBufferingKeysChildrenByElementName() throws Exception {
    // With COLUMN_NAME, children of RECORD are keyed by element name. #{@CODE} resolves even
    // though CODE comes after NAME, so the whole record is read before its rules run; ROOT's own
    // text "list" is kept.
    Properties p = buffered(settings(new String[] {"TEXT", "", "ROOT/RECORD/NAME", "#{value}", "#{@CODE}:#{value}"}),
        "COLUMN_NAME", "ROOT/RECORD");
    assertEquals(HEAD + "<ROOT>list<RECORD><NAME>A1:x</NAME><CODE>A1</CODE></RECORD></ROOT>",
        convert(p, "<ROOT>list<RECORD><NAME>x</NAME><CODE>A1</CODE></RECORD></ROOT>"));
  }

  @Test
  void errorsStopTheConversionAndAreLogged() {
    String xml = "<R><A>Z9</A></R>";
    Properties text = settings(new String[] {"TEXT", "", "R/A", "a", "b"});
    // Null input is refused before any rule runs.
    assertFailsLogging("[ERROR] 入力データがありません。", () -> convert(text, null));

    // An empty user name counts as not set.
    text.setProperty("KEY_NAM", "");
    assertFailsLogging("[ERROR] ユーザ名 が設定されていません。", () -> convert(text, xml));
    assertFailsLogging("[ERROR] 総パラメータ数は1以上でなければなりません。", () -> convert(settings(), xml));
    // A priority must be numeric and at most 5 digits; the message gives the table and the rule's
    // first cell, 0 for the first TEXT rule and 5 for the second.
    assertFailsLogging("実行優先度は数値で指定してください (TEXT: 0 行目, 値: x1)",
        () -> convert(settings(new String[] {"TEXT", "x1", "R/A", "a", "b"}), xml));
    assertFailsLogging("実行優先度は5桁以内で指定してください (TEXT: 5 行目, 値: 123456)",
        () -> convert(settings(new String[] {"TEXT", "", "R/A", "a", "b"}, new String[] {"TEXT", "123456", "R/A", "a", "b"}), xml));
    // An SQL rule that finds no row stops the whole run with the DBMaster message.
    assertFailsLogging("[ERROR] java.sql.SQLException: SQLに該当するデータがありません。",
        () -> convert(settings(new String[] {"SQL", "", "R/A", "SELECT NAME FROM CODES WHERE CODE = '#{value}'"}), xml));

    Properties column = buffered(settings(new String[] {"TEXT", "", "ROOT/RECORD/COLUMN/@name:A", "a", "#{@B}"}),
        "DEFAULT", "ROOT/RECORD/COLUMN/@name");
    // Inside a buffered record, an element other than the keyed COLUMN, or a COLUMN nested in
    // another, is refused; a marker naming a column absent from the record fails too.
    assertFailsLogging("[ERROR] バッファリングできない要素です: ROOT/RECORD/OTHER",
        () -> convert(column, "<ROOT><RECORD><OTHER>x</OTHER></RECORD></ROOT>"));
    assertFailsLogging("[ERROR] バッファリングできない要素です: ROOT/RECORD/COLUMN/COLUMN",
        () -> convert(column, "<ROOT><RECORD><COLUMN name=\"A\"><COLUMN name=\"B\">x</COLUMN></COLUMN></RECORD></ROOT>"));
    assertFailsLogging("[ERROR] キー #{@B} の値がバッファにありません。",
        () -> convert(column, "<ROOT><RECORD><COLUMN name=\"A\">a</COLUMN></RECORD></ROOT>"));
  }

  /** Runs the job, which must throw, and checks what the plug-in logged on the way. */
  private static void assertFailsLogging(String logged, Executable job) {
    // System.err is swapped to capture what the plug-in logs; the finally block restores it even
    // if the assertion fails. Any exception type satisfies assertThrows here.
    PrintStream err = System.err;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
    try {
      assertThrows(Exception.class, job);
    } finally {
      System.setErr(err);
    }
    // The log is read after System.err is restored, and the expected text is shown if the check
    // fails.
    assertTrue(log.toString(StandardCharsets.UTF_8).contains(logged), logged);
  }
}
