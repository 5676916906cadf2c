/*
 * Stand-in for the host integration platform: a short example start that does the host's part and
 * no more. It loads the plug-in, asks for its licence first (the stand-in licence manager always
 * refuses), and behind that check builds the settings screen, applies a settings file as a user
 * would type it, and runs the operation on an input XML file.
 */
package host;

import com.appresso.ds.dp.spi.AdapterModuleComponent;
import com.appresso.ds.dp.spi.Operation;
import com.appresso.ds.dp.spi.OperationConfiguration;
import com.appresso.ds.dp.spi.OperationConfigurator;
import com.appresso.ds.dp.spi.OperationContext;
import com.appresso.ds.dp.spi.OperationFactory;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import jp.galravan.dataspider.component.ontconverter.ONTConverterAdapterModuleComponent;

public class ExampleHost {

  /** The counts go first, so that their observers lay out the table rows before the cells are typed. */
  private static final List<String> COUNTS = Arrays.asList("KEY_TEXT_PARAM_CNT", "KEY_REGEXP_PARAM_CNT", "KEY_SQL_PARAM_CNT");

  /** Column of a rule table that the user types into. */
  private static final String VALUE_COLUMN = "KEY_PARAM_VALUE";

  /** Arguments: the settings file (.properties) and the input XML file. */
  public static void main(String[] args) throws Exception {
    ONTConverterAdapterModuleComponent component = new ONTConverterAdapterModuleComponent();
    try {
      component.checkLicense();
    } catch (Exception e) {
      System.err.println(e.getMessage());
      System.exit(1);
    }
    Properties settings = new Properties();
    try (Reader reader = new InputStreamReader(new FileInputStream(args[0]), StandardCharsets.UTF_8)) {
      settings.load(reader);
    }
    run(component, settings, new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
  }

  /** Behind the licence check: prints the screen and the converted XML, and returns the XML. */
  public static String run(AdapterModuleComponent component, Properties settings, String xml) throws Exception {
    OperationFactory factory = component.getOperationFactories()[0];
    OperationConfiguration config = new OperationConfiguration();
    OperationContext context = new OperationContext();
    OperationConfigurator screen = factory.createOperationConfigurator(config, context);
    apply(screen, settings);
    System.out.println(screen.show());
    Operation operation = factory.createOperation(config, context);
    Map output = operation.execute(Collections.singletonMap("XML_INPUT", xml));
    operation.destroy();
    String result = output.get("XML_OUTPUT").toString();
    System.out.println(result);
    return result;
  }

  /**
   * Types the settings in as a user does: simple values by key, table cells as TABLE_KEY.ROW
   * (rows counted from 0), the counts first.
   */
  public static void apply(OperationConfigurator screen, Properties settings) throws Exception {
    for (String count : COUNTS) {
      if (settings.containsKey(count)) {
        screen.changeValue(count, settings.getProperty(count));
      }
    }
    TreeSet<String> cells = new TreeSet<String>();
    for (String key : settings.stringPropertyNames()) {
      if (key.indexOf('.') > 0) {
        cells.add(key);
      } else if (!COUNTS.contains(key)) {
        screen.changeValue(key, settings.getProperty(key));
      }
    }
    for (String cell : cells) {
      int dot = cell.lastIndexOf('.');
      screen.changeTableValue(cell.substring(0, dot), Integer.parseInt(cell.substring(dot + 1)), VALUE_COLUMN,
          settings.getProperty(cell));
    }
  }
}
