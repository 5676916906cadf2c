/*
 * Checks what ONTConverterAdapterModuleComponent presents to the host. Its licence check throws,
 * and its single operation factory supplies the operation's name, label and base name, plus
 * exactly one XML input port and one XML output port.
 */
package jp.galravan.dataspider.component.ontconverter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.appresso.ds.dp.spi.OperationConfiguration;
import com.appresso.ds.dp.spi.OperationContext;
import com.appresso.ds.dp.spi.OperationFactory;
import com.appresso.ds.dp.spi.OperationIO;
import com.appresso.ds.dp.spi.OperationMetaData;

import org.junit.jupiter.api.Test;

class ModuleComponentTest {

  @Test
  void licenceIsRefused() {
    // The text follows the licence manager's refusal form, with "Oracle Node Text Converter" as
    // the component name, so the refusal reaches the caller with its message unchanged.
    Exception e = assertThrows(Exception.class, () -> new ONTConverterAdapterModuleComponent().checkLicense());
    assertEquals("License refused: Oracle Node Text Converter (no licence server)", e.getMessage());
  }

  @Test
  void factoryNamesTheOperationAndItsXmlPorts() throws Exception {
    OperationFactory[] factories = new ONTConverterAdapterModuleComponent().getOperationFactories();
    assertEquals(1, factories.length);
    OperationFactory factory = factories[0];
    OperationContext context = new OperationContext();

    assertEquals("ontconverter", factory.getOperationName());
    OperationMetaData metadata = factory.getOperationMetaData(context);
    assertEquals("Oracle Node Text変換", metadata.getLabel());
    assertEquals("Oracle_Node_Text", metadata.getBaseName());

    // Ports are compared by name, in order, against the factory's own constants, so adding,
    // dropping or renaming a port makes this test fail.
    OperationIO io = factory.createOperationIO(new OperationConfiguration(), context);
    assertArrayEquals(new Object[] {ONTConverterAdapterOperationFactory.KEY_XML_INPUT},
        io.getInputs().stream().map(i -> i.getName()).toArray());
    assertArrayEquals(new Object[] {ONTConverterAdapterOperationFactory.KEY_XML_OUTPUT},
        io.getOutputs().stream().map(o -> o.getName()).toArray());
  }
}
