/*
 * Builds the two child parameters of the record-buffer group: a required schema-type choice whose
 * options come from OPT_SCHEMA_TYPE_n, and an optional record-buffer context text field. Both
 * start disabled when the current KEY_USE_RECORD_BUFFER value equals the OPT_SAVE_FILE_2 text.
 * Labels, descriptions and initial values are set through a FillinsUtility that wraps the defaults
 * taken from the FillinsUtility given at construction.
 */
package jp.galravan.dataspider.component.ontconverter.fillins;

import com.appresso.ds.common.dp.constraint.Fillin;
import com.appresso.ds.common.dp.constraint.Multi;
import com.appresso.ds.common.dp.constraint.PropertyConstraint;
import com.appresso.ds.dp.spi.OperationConfigurator;

import java.util.Properties;

import jp.galravan.dataspider.commons.Strings;
import jp.galravan.dataspider.component.ontconverter.LocalStrings;

public class ONTBufferProperties extends Multi {

  /** デフォルト値のプロパティ */
  Properties _defaultValue;

  private static Strings _strings = LocalStrings.getStrings();

  /**
   * ONTBufferProperties().
   * @param fixedModule デフォルト値を持つユーティリティ
   */
  ONTBufferProperties(FillinsUtility fixedModule) {
    // Only the defaults are kept; the utility itself is rebuilt around them each time
    // createChildParameters runs.
    _defaultValue = fixedModule.getDefaultValue();
  }

  /**
   * ONTBufferProperties().
   * @param indent 未使用
   * @param desc 未使用
   * @param items 未使用
   * @param label 未使用
   * @param fixedModule デフォルト値を持つユーティリティ
   */
  ONTBufferProperties(String indent, boolean desc, String[] items, String label,
          FillinsUtility fixedModule) {
    _defaultValue = fixedModule.getDefaultValue();
  }


  /**
   * createChildParameters.
   * スキーマタイプとレコードバッファコンテキストの子パラメータを追加する。
   * KEY_USE_RECORD_BUFFERがOPT_SAVE_FILE_2の場合は無効化する。<br>
   * @param configurator  パラメータを追加するコンフィギュレーター<br>
   */
  @Override
  public void createChildParameters(OperationConfigurator configurator) {
    // 設置ファイル関連ファイルからのプロパティを保持しているインスタンス
    FillinsUtility fixedModule = new FillinsUtility(_defaultValue);
    Multi multi = new Multi();
    multi.setRequired(true);
    multi.setItems(FillinsUtility.makeItems("SCHEMA_TYPE"));
    // 追加パラメータ有効化
    boolean restrain_int =
            configurator.getConfiguration().getValue("KEY_USE_RECORD_BUFFER").toString()
                    .equals(_strings.getString("OPT_SAVE_FILE_2"));
    // The parameter is disabled rather than left out, so the KEY_SCHEMA_TYPE key still exists for
    // ONTParameterBufferingObserver to switch on later.
    multi.setEnabled(restrain_int ? false : true);
    PropertyConstraint schema_type = fixedModule.setup(multi, "SCHEMA_TYPE");

    // パラメータ追加
    configurator.addSimpleParameter("KEY_SCHEMA_TYPE", schema_type);

    Fillin record_buffer_context = new Fillin();
    record_buffer_context.setRequired(false);
    // 追加パラメータ有効化
    boolean restrain_int1 =
            configurator.getConfiguration().getValue("KEY_USE_RECORD_BUFFER").toString()
                    .equals(_strings.getString("OPT_SAVE_FILE_2"));
    // This repeats the same comparison as for schema type, so the two fields start enabled or
    // disabled together.
    record_buffer_context.setEnabled(restrain_int1 ? false : true);
    PropertyConstraint path_file = fixedModule.setup(record_buffer_context, "RECORD_BUFFER_CONTEXT");

    // パラメータ追加
    configurator.addSimpleParameter("KEY_RECORD_BUFFER_CONTEXT", path_file);
  }

}
