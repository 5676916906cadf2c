/*
 * Checks that GetParameterHandler, driven by the JDK SAX parser over a conversion definition,
 * fills a Properties object with label keys and stops on bad input. The parse helper wraps each
 * fragment in a CONVERTER root, so every test body is a list of RECORD_BUFFERING and CONVERT
 * elements. The tests compare either the whole resulting map or the text of the thrown
 * SAXException.
 */
package jp.galravan.dataspider.component.ontconverter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.Properties;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class GetParameterHandlerTest {

  private static Properties parse(String body) throws Exception {
    Properties props = new Properties();
    SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader("<CONVERTER>" + body + "</CONVERTER>")),
        new GetParameterHandler(props));
    return props;
  }

  @Test
  void definitionFillsPropertiesUnderTheLabels() throws Exception {
    // Rule 3 has no buffer attribute, so no バッファリング_3 key appears. Its exptype keeps its
    // surrounding spaces, and the newlines around FROM and TO are not stored with their text.
    Properties props = parse("<RECORD_BUFFERING recordbuffer=\"ON\" schema=\"COLUMN_NAME\" context=\"ROOT/REC\"/>"
        + "<CONVERT seq=\"1\" buffer=\"10\" path=\"ROOT/REC/A\" exptype=\"EXP\"><SQLQUERY>SELECT 1 FROM DUAL</SQLQUERY></CONVERT>"
        + "<CONVERT seq=\"3\" path=\"ROOT/REC/B\" exptype=\" REGEXP \">\n <FROM>a</FROM>\n <TO>b</TO>\n</CONVERT>");
    Properties expected = new Properties();
    expected.setProperty("レコードバッファリング", "ON");
    expected.setProperty("スキーマタイプ", "COLUMN_NAME");
    expected.setProperty("レコードバッファコンテキスト", "ROOT/REC");
    expected.setProperty("バッファリング_1", "10");
    expected.setProperty("ターゲットパス_1", "ROOT/REC/A");
    expected.setProperty("変換タイプ_1", "EXP");
    expected.setProperty("SQL_1", "SELECT 1 FROM DUAL");
    expected.setProperty("ターゲットパス_3", "ROOT/REC/B");
    expected.setProperty("変換タイプ_3", " REGEXP ");
    expected.setProperty("変換元_3", "a");
    expected.setProperty("変換先_3", "b");
    // With seqs 1 and 3 the total is 3, the highest seq, not the count of CONVERT elements, which
    // is two.
    expected.setProperty("総パラメータ数", "3");
    assertEquals(expected, props);

    // Schema BAD is accepted when buffering is OFF, while an unknown schema with buffering ON
    // fails, as the last bad case below shows.
    assertEquals("OFF", parse("<RECORD_BUFFERING recordbuffer=\"OFF\" schema=\"BAD\"/>").getProperty("レコードバッファリング"));
  }

  @Test
  void badDefinitionsStopTheParse() {
    String[][] bad = {{"<CONVERT><PATH/></CONVERT>", "Irregularity Element : CONVERTER/CONVERT/PATH"},
        {"<CONVERT seq=\"0\"/>", "Number Error"},
        {"<CONVERT seq=\"2\" path=\"a\"/><CONVERT seq=\"2\" path=\"b\"/>", "ターゲットパス_2 is already set."},
        {"<CONVERT exptype=\"SQL\"/>", "java.lang.Exception"},
        {"<RECORD_BUFFERING recordbuffer=\"MAYBE\"/>", "java.lang.Exception"},
        {"<RECORD_BUFFERING recordbuffer=\"ON\" schema=\"OTHER\"/>", "java.lang.Exception"}};
    for (String[] body : bad) {
      SAXException e = assertThrows(SAXException.class, () -> parse(body[0]), body[0]);
      // Only the end of the text is compared, because toString starts with the exception's class
      // name and message and may append a wrapped exception.
      assertTrue(e.toString().endsWith(body[1]), e.toString());
    }
  }
}
