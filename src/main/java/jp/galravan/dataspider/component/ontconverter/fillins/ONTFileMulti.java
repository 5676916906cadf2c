/*
 * Builds the file-input child parameters: a required file chooser and a required character-set
 * choice. Each is labelled, described and defaulted through FillinsUtility under the FILE and
 * CHARSET_NAME keys, using the defaults taken from the FillinsUtility given at construction.
 */
package jp.galravan.dataspider.component.ontconverter.fillins;

import com.appresso.ds.common.dp.constraint.CharsetNameFillinMulti;
import com.appresso.ds.common.dp.constraint.FileInputFillin;
import com.appresso.ds.common.dp.constraint.Multi;
import com.appresso.ds.common.dp.constraint.PropertyConstraint;
import com.appresso.ds.dp.spi.OperationConfigurator;

import java.util.Properties;

public class ONTFileMulti extends Multi {

  Properties _defaultValue;

  /**
   * ONTFileMultiクラス.
   *
   * @param fixedModule デフォルト値を持つユーティリティ
   */
  ONTFileMulti(FillinsUtility fixedModule) {
    _defaultValue = fixedModule.getDefaultValue();
  }

  /* (非 Javadoc)
   * @see com.appresso.ds.common.dp.constraint.Multi#createChildParameters(com.appresso.ds.dp.spi.OperationConfigurator)
   */
  @Override
  public void createChildParameters(OperationConfigurator configurator) {
    // Each call wraps the same stored defaults in a fresh utility, so both parameters read their
    // initial values from one Properties.
    FillinsUtility fixedModule = new FillinsUtility(_defaultValue);
    FileInputFillin fileinputfillin = new FileInputFillin();
    fileinputfillin.setRequired(true);
    // The selection mode value is passed to the file chooser unchanged.
    fileinputfillin.setFileSelectionMode(1);
    PropertyConstraint fileinputfillinnew = fixedModule.setup(fileinputfillin, "FILE");
    configurator.addSimpleParameter("KEY_FILE", fileinputfillinnew);

    CharsetNameFillinMulti charset = new CharsetNameFillinMulti();
    charset.setRequired(true);
    PropertyConstraint charsetnew = fixedModule.setup(charset, "CHARSET_NAME");
    configurator.addSimpleParameter("KEY_CHARSET_NAME", charsetnew);
  }
}
