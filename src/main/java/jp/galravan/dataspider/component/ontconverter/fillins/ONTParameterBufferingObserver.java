/*
 * Reacts to a change of the record-buffer setting. It enables the schema-type and
 * record-buffer-context parameters only when KEY_USE_RECORD_BUFFER equals the OPT_SAVE_FILE_1
 * text, otherwise disables them, and reports both keys as changed so the configurator refreshes
 * them.
 */
package jp.galravan.dataspider.component.ontconverter.fillins;

import com.appresso.ds.dp.spi.Configurator;
import com.appresso.ds.dp.spi.OperationConfiguration;
import com.appresso.ds.dp.spi.OperationConfigurator;
import com.appresso.ds.dp.spi.ParameterObject;
import com.appresso.ds.dp.spi.ParameterObserver;
import com.appresso.ds.dp.spi.SimpleParameter;

import jp.galravan.dataspider.commons.Strings;
import jp.galravan.dataspider.component.ontconverter.LocalStrings;

public class ONTParameterBufferingObserver implements ParameterObserver {

  private static Strings _strings = LocalStrings.getStrings();

  /**
   * ONTParameterBufferingObserver.
   *
   * @param strings strings
   */
  ONTParameterBufferingObserver(Strings strings) {
    // The constructor overwrites the static field, so the Strings passed to the most recently
    // built observer is the one every instance uses.
    _strings = strings;
  }

  /* (非 Javadoc)
   * @see com.appresso.ds.dp.spi.ParameterObserver#valueChanged(com.appresso.ds.dp.spi.ParameterObject, com.appresso.ds.dp.spi.Configurator)
   */
  public String[] valueChanged(ParameterObject paramObj, Configurator configurator)
          throws Exception {

    // These keys must match the ones that ONTBufferProperties registers, or getParameter will not
    // find the constraints to toggle.
    String keySchemaType = "KEY_SCHEMA_TYPE";
    String keyRecordBufferContext = "KEY_RECORD_BUFFER_CONTEXT";

    // 設定値一覧
    OperationConfiguration configuration = ((OperationConfigurator) configurator).getConfiguration();

    // 追加パラメータ使用フラグ
    boolean diffInt =
            configuration.getValue("KEY_USE_RECORD_BUFFER").toString().equals(
                    _strings.getString("OPT_SAVE_FILE_1"));

    // 追加パラメータ有効化
    ((SimpleParameter) configurator.getParameter(keySchemaType)).getConstraint().setEnabled(
            diffInt);
    ((SimpleParameter) configurator.getParameter(keyRecordBufferContext)).getConstraint().setEnabled(
            diffInt);
    // 値が変わったKEYの配列
    return new String[] {keySchemaType, keyRecordBufferContext};

  }
}
