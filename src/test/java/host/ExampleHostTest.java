/*
 * Runs the sample host end to end: settings and XML are loaded from stubs/host and passed, with a
 * new ONTConverterAdapterModuleComponent, to ExampleHost.run. The test checks the XML returned and
 * also what the host printed, which is captured by swapping System.out for the length of the run.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import jp.galravan.dataspider.component.ontconverter.ONTConverterAdapterModuleComponent;

import org.junit.jupiter.api.Test;

class ExampleHostTest {

  @Test
  void behindTheLicenceCheckTheSamplePrintsTheScreenAndTheConvertedXml() throws Exception {
    Properties settings = new Properties();
    // Read through a UTF-8 Reader because Properties.load on a raw stream assumes ISO-8859-1, and
    // the expected screen holds Japanese labels.
    try (Reader reader = new InputStreamReader(new FileInputStream("stubs/host/sample.properties"), StandardCharsets.UTF_8)) {
      settings.load(reader);
    }
    String xml = new String(Files.readAllBytes(Paths.get("stubs/host/sample.xml")), StandardCharsets.UTF_8);
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Autoflush keeps every println in the buffer; the finally block puts the real stream back
    // even when run throws.
    System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
    String result;
    try {
      result = ExampleHost.run(new ONTConverterAdapterModuleComponent(), settings, xml);
    } finally {
      System.setOut(out);
    }

    String expected = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ORDERS>"
        + "<ORDER id=\"1\"><CUSTOMER>YAMADA TARO</CUSTOMER><PHONE>(03) 1234-5678</PHONE><STATUS>NEW ORDER</STATUS></ORDER>"
        + "<ORDER id=\"2\"><CUSTOMER>SUZUKI HANAKO</CUSTOMER><PHONE>(06) 9876-5432</PHONE><STATUS>shipped</STATUS></ORDER>"
        + "</ORDERS>";
    assertEquals(expected, result);
    String screen = printed.toString(StandardCharsets.UTF_8);
    // Each setting is shown as key, label, value and enabled state, with the password masked by
    // asterisks; a rule table gets a header line and then indented rows.
    assertTrue(screen.contains("KEY_PWD | パスワード | ******* | enabled\n"), screen);
    assertTrue(screen.contains("[SQL変換] KEY_PARAMETER_SQL | 設定項目\n"), screen);
    assertTrue(screen.contains("    | 1_SQL | SELECT UPPER('#{value}') FROM DUAL\n"), screen);
    assertTrue(screen.contains("KEY_CNT | 総パラメータ数 | 3 | disabled\n"), screen);
    // The converted XML comes last on the screen, followed by a newline.
    assertTrue(screen.endsWith(expected + "\n"), screen);
  }
}
