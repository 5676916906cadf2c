/*
 * Runs one conversion per execute call. It builds ONTParameters from the operation's configuration
 * and context, hands the XML_INPUT entry to a new ConverterDelegate, and returns the result under
 * XML_OUTPUT.
 */
package jp.galravan.dataspider.component.ontconverter;

import com.appresso.ds.common.fw.LoggingContext;
import com.appresso.ds.dp.spi.Operation;
import com.appresso.ds.dp.spi.OperationConfiguration;
import com.appresso.ds.dp.spi.OperationContext;

import java.util.HashMap;
import java.util.Map;

import jp.galravan.dataspider.commons.Strings;

public class ONTConverterAdapterOperation implements Operation{

  private OperationContext _context;
  private OperationConfiguration _configuration;
  private static final Strings _strings = LocalStrings.getStrings();

  private ONTParameters parameters;
  private ConverterDelegate converter;
  
  private String charset;

  public ONTConverterAdapterOperation( OperationContext context,
      OperationConfiguration configuration) {

    this._context = context;
    this._configuration = configuration;
  }

  public Map execute(Map inputParameters) throws Exception {
    LoggingContext lc = this._context.log();
    Map outputObjects = new HashMap();

    // Parameters are rebuilt on every execute, so the configuration is read again for each run.
    // The fields hold only the last run's objects until destroy clears them.
    this.parameters = ONTParametersManager.createParameters(this._configuration,this._context,lc);

    this.converter = new ConverterDelegate();
    
    // 変換を実行してXMLを得る
    outputObjects.put("XML_OUTPUT", this.converter.convertExec(inputParameters.get("XML_INPUT"), this.parameters,lc));
    
    return outputObjects;
  }

  public void destroy() throws Exception {
    this.parameters = null;
    this.converter = null;
  }

}
