/*
 * Builds an editable parameter list under one group: a count field, a two-column table of item
 * names and values, a delete-target ID field and a delete button. The button is wired to
 * ONTParameterActionHandler, which gets the same table, count and delete-ID keys so it can read
 * these parameters back and rewrite them. Labels here are fixed strings rather than resource
 * lookups.
 */
package jp.galravan.dataspider.component.ontconverter.fillins;

import com.appresso.ds.common.dp.constraint.ActionConstraint;
import com.appresso.ds.common.dp.constraint.Fillin;
import com.appresso.ds.common.dp.constraint.Multi;
import com.appresso.ds.common.dp.constraint.NaturalNumberFillin;
import com.appresso.ds.common.dp.constraint.TableConstraint;
import com.appresso.ds.common.dp.constraint.internal.ConnectTestAction;
import com.appresso.ds.dp.spi.ActionParameter;
import com.appresso.ds.dp.spi.OperationConfigurator;
import com.appresso.ds.dp.spi.OperationContext;
import com.appresso.ds.dp.spi.SimpleParameter;
import com.appresso.ds.dp.spi.TableColumn;
import com.appresso.ds.dp.spi.TableParameter;

public class ONTConvertMulti extends Multi {

  /**
   * テーブルパラメータ.
   *
   * @param configurator コンフィギュレーター
   * @param context コンテキスト
   * @param fixedModule モジュール
   * @param ExpType エクスポートタイプ
   * @param groupKey グループキー
   * @param keyParamTable キー
   * @param keyParamCNT キー
   * @param keyParamDelID キー
   * @param keyParamAction アクション
   */
  public void addTableParameterText(OperationConfigurator configurator, OperationContext context,
          FillinsUtility fixedModule, String ExpType, String groupKey, String keyParamTable,
          String keyParamCNT, String keyParamDelID, String keyParamAction) {

    // テーブルコンストレイント設定
    TableConstraint tablenew = new TableConstraint();
    tablenew.setLabel("設定項目");
    // テーブルは必須にしない
    tablenew.setRequired(false);
    // 「追加／削除ボタンを表示」みたいな表示制御をしない
    tablenew.setDisplayEditButtons(false);

    // テーブルパラメータの本体
    TableParameter tableParam = new TableParameter(keyParamTable, tablenew);

    // パラメーター数カラム
    NaturalNumberFillin fillinCNTParam = new NaturalNumberFillin();
    fillinCNTParam.setLabel("パラメータ数test");
    // A minimum of 0 allows an empty list. The handler relies on this count, not on the table
    // size, to know how many entries the table holds.
    fillinCNTParam.setMinValue(0.0);
    // 「パラメータ数カラム」は必須
    fillinCNTParam.setRequired(true);
    // 編集可能
    fillinCNTParam.setEditable(true);
    // 初期値
    fillinCNTParam.setInitialValue("0");

    // シンプルパラメータ設定
    configurator.addSimpleParameter(groupKey, new SimpleParameter(keyParamCNT, fillinCNTParam));

    // 項目カラム
    Fillin nameParamTable = new Fillin();
    // Item names are read-only; the handler rewrites them as <number>_<item> whenever entries are
    // renumbered.
    nameParamTable.setLabel("項目");
    // 「項目カラム」は必須にしない
    nameParamTable.setRequired(false);
    // 「項目カラム」は編集不可
    nameParamTable.setEditable(false);
    // テーブルパラメータにカラムを加える
    tableParam.addColumn(new TableColumn("KEY_PARAM_DESC", nameParamTable));

    // 内容カラム
    Fillin nameValTable = new Fillin();
    nameValTable.setLabel("内容");
    // 「内容カラム」は必須にしない
    nameValTable.setRequired(false);
    // 「内容カラム」は編集可能
    nameValTable.setEditable(true);
    // The handler reads and shifts values by the KEY_PARAM_VALUE column key, so this key must
    // match it.
    tableParam.addColumn(new TableColumn("KEY_PARAM_VALUE", nameValTable));

    // The table is registered only after both columns are attached.
    configurator.addTableParameter(groupKey, tableParam);

    // 削除対象パラメータID
    NaturalNumberFillin fillinDelID = new NaturalNumberFillin();
    fillinDelID.setLabel("削除対象パラメータID");

    // A minimum of 0 keeps the default 0 valid. The handler ignores IDs below 1, so 0 means the
    // button deletes nothing.
    fillinDelID.setMinValue(0.0);
    // 「削除対象パラメータID」は、必須ではない
    fillinDelID.setRequired(false);
    // 編集可能
    fillinDelID.setEditable(true);
    // 初期値
    fillinDelID.setInitialValue("0");
    // シンプルパラメータ設定
    configurator.addSimpleParameter(groupKey, new SimpleParameter(keyParamDelID, fillinDelID));

    // 選択項目削除ボタン
    ActionConstraint actionFileSelect = new ConnectTestAction();
    // ConnectTestAction serves only as the button's constraint; what the button does comes from
    // the handler set below.
    actionFileSelect.setLabel("指定パラメータ削除");
    configurator.addActionParameter(groupKey,
            new ActionParameter(keyParamAction, actionFileSelect));
    // The handler keeps the configuration object current at this point and the export type, which
    // decides whether each entry spans 4 or 5 table rows.
    configurator.setActionHandler(keyParamAction,
            new ONTParameterActionHandler(configurator.getConfiguration(), context, ExpType,
                    keyParamCNT, keyParamTable, keyParamDelID));
  }

}
