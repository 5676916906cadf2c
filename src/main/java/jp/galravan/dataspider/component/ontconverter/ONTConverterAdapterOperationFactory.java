/*
 * Plugs the converter operation into the host framework by declaring its settings screen, one XML
 * input and one XML output, its metadata, and a factory for the runtime operation.
 * createOperationConfigurator registers three empty setting groups first, then lets
 * ONTSystemInitialProperties create the parameters, then adds the framework's table-data
 * parameter. createOperation hands the same configuration and context on to
 * ONTConverterAdapterOperation.
 */
package jp.galravan.dataspider.component.ontconverter;

import com.appresso.ds.common.dp.constraint.ParameterGroup;
import com.appresso.ds.common.dp.constraint.XMLInput;
import com.appresso.ds.common.dp.constraint.XMLOutput;
import com.appresso.ds.dp.spi.GetDataOperationFactory;
import com.appresso.ds.dp.spi.Operation;
import com.appresso.ds.dp.spi.OperationConfiguration;
import com.appresso.ds.dp.spi.OperationConfigurator;
import com.appresso.ds.dp.spi.OperationContext;
import com.appresso.ds.dp.spi.OperationIO;
import com.appresso.ds.dp.spi.OperationMetaData;
import com.appresso.ds.xmlfw.XmlFrameworkConstraints;

import jp.galravan.dataspider.commons.Strings;
import jp.galravan.dataspider.component.ontconverter.fillins.ONTSystemInitialProperties;

public class ONTConverterAdapterOperationFactory
  extends GetDataOperationFactory
{
  private static final Strings _strings = LocalStrings.getStrings();
  public static final String KEY_XML_INPUT = "XML_INPUT";
  public static final String KEY_XML_OUTPUT = "XML_OUTPUT";
  /**
   * The group keys are static but not final, so assigning one changes the key used by every
   * configurator built afterwards; the input and output keys above cannot change.
   */
  public static String KEY_PARAMETER_GROUP_TEXT = "KEY_PARAMETER_GROUP_TEXT";
  public static String KEY_PARAMETER_GROUP_REGEXP = "KEY_PARAMETER_GROUP_REGEXP";
  public static String KEY_PARAMETER_GROUP_SQL = "KEY_PARAMETER_GROUP_SQL";
  
  public OperationConfigurator createOperationConfigurator(OperationConfiguration config, OperationContext context)
    throws Exception
  {
    OperationConfigurator configurator = new OperationConfigurator(config, context);
    
    // The text, regular-expression and SQL groups are added before createParameters runs, so they
    // already exist when the parameters are created; the second argument is the display label.
    ParameterGroup textGroup = new ParameterGroup(KEY_PARAMETER_GROUP_TEXT, "テキスト変換");
    configurator.addGroup(textGroup);
    
    ParameterGroup regexpGroup = new ParameterGroup(KEY_PARAMETER_GROUP_REGEXP, "正規表現変換");
    configurator.addGroup(regexpGroup);
    
    ParameterGroup sqlGroup = new ParameterGroup(KEY_PARAMETER_GROUP_SQL, "SQL変換");
    configurator.addGroup(sqlGroup);
    
    ONTSystemInitialProperties.createParameters(configurator, context, _strings);
    
    // The table-data parameter comes from the framework's XML constraints and is added last, after
    // all converter parameters.
    XmlFrameworkConstraints.addTableDataParameter(configurator);
    
    return configurator;
  }
  
  public OperationIO createOperationIO(OperationConfiguration config, OperationContext context)
    throws Exception
  {
    OperationIO io = new OperationIO();
    // Exactly one XML input and one XML output, named by the public key constants so other code
    // can refer to them.
    io.addInput(new XMLInput(KEY_XML_INPUT));
    io.addOutput(new XMLOutput(KEY_XML_OUTPUT));
    
    return io;
  }
  
  public Operation createOperation(OperationConfiguration config, OperationContext context)
    throws Exception
  {
    return new ONTConverterAdapterOperation(context, config);
  }
  
  public OperationMetaData getOperationMetaData(OperationContext context)
    throws Exception
  {
    // Label and base name come from the fixed strings below, not from the configuration, so every
    // instance of this operation reports the same values.
    OperationMetaData metadata = new OperationMetaData(this, context);
    
    metadata.setLabel(getLabel());
    metadata.setBaseName(getBaseName());
    
    return metadata;
  }
  
  private String getBaseName()
  {
    return "Oracle_Node_Text";
  }
  
  public String getOperationName()
  {
    return "ontconverter";
  }
  
  private String getLabel()
  {
    return "Oracle Node Text変換";
  }
}
