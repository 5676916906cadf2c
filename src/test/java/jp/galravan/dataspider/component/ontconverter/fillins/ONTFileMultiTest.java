/*
 * Checks that ONTFileMulti, given a FillinsUtility over a Properties of defaults, adds the
 * definition file field and the charset field to a settings screen and writes their defaults into
 * the screen's configuration.
 */
package jp.galravan.dataspider.component.ontconverter.fillins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.appresso.ds.common.dp.constraint.CharsetNameFillinMulti;
import com.appresso.ds.common.dp.constraint.FileInputFillin;
import com.appresso.ds.dp.spi.OperationConfiguration;
import com.appresso.ds.dp.spi.OperationConfigurator;
import com.appresso.ds.dp.spi.OperationContext;
import com.appresso.ds.dp.spi.SimpleParameter;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class ONTFileMultiTest {

  @Test
  void addsTheFileAndCharsetFields() {
    Properties defaults = new Properties();
    // Defaults are looked up under DEF_ names that share their suffix with the KEY_ names of the
    // fields checked below.
    defaults.setProperty("DEF_FILE", "/tmp/definition.xml");
    defaults.setProperty("DEF_CHARSET_NAME", "UTF-8");
    OperationConfiguration config = new OperationConfiguration();
    OperationConfigurator screen = new OperationConfigurator(config, new OperationContext());

    new ONTFileMulti(new FillinsUtility(defaults)).createChildParameters(screen);

    FileInputFillin file = (FileInputFillin) ((SimpleParameter) screen.getParameter("KEY_FILE")).getConstraint();
    assertEquals("変換定義ファイル", file.getLabel());
    assertEquals("変換定義ファイルを指定します。", file.getDescription());
    assertEquals(1, file.getFileSelectionMode());
    assertTrue(file.isRequired());
    // This value is read from the configuration rather than the constraint, so adding the field
    // must already have stored the DEF_FILE default there.
    assertEquals("/tmp/definition.xml", config.getValue("KEY_FILE").toString());
    assertTrue(((SimpleParameter) screen.getParameter("KEY_CHARSET_NAME")).getConstraint() instanceof CharsetNameFillinMulti);
    assertEquals("文字コード", ((SimpleParameter) screen.getParameter("KEY_CHARSET_NAME")).getConstraint().getLabel());
    // The charset default UTF-8 likewise reaches the configuration from DEF_CHARSET_NAME.
    assertEquals("UTF-8", config.getValue("KEY_CHARSET_NAME").toString());
  }
}
