/*
 * Handles the delete button of the parameter table by removing one numbered entry and moving the
 * later entries up. Each entry is a fixed block of rows, 4 for the SQLQuery type and 5 otherwise,
 * so entry n (counted from 1) occupies rows (n-1)*size to n*size-1. Values are read from the
 * configuration stored at construction. The rebuilt table and the decremented count are written
 * through the Configurator passed to the action, and both keys are reported as updated.
 */
package jp.galravan.dataspider.component.ontconverter.fillins;

import com.appresso.ds.dp.spi.Configuration;
import com.appresso.ds.dp.spi.Configurator;
import com.appresso.ds.dp.spi.OperationConfiguration;
import com.appresso.ds.dp.spi.OperationContext;
import com.appresso.ds.dp.spi.ParameterActionHandler;
import com.appresso.ds.dp.spi.ParameterActionResponse;
import com.appresso.ds.dp.spi.ParameterObject;
import com.appresso.ds.dp.spi.SimpleParameter;
import com.appresso.ds.dp.spi.TableParameter;

public class ONTParameterActionHandler implements ParameterActionHandler {

  /** 設定値一覧. */
  private OperationConfiguration configuration;
  /** コンテキスト. */
  private OperationContext context;

  /**
   * エクスポートタイプ.
   */
  private String convertType;

  /** キー. */
  private String keyParamTable;

  /** キー. */
  private String keyParamCNT;

  /** キー. */
  private String keyParamDelID;

  /**
   * 指定パラメータ削除アクションのハンドラ.
   *
   * @param configuration 設定値一覧
   * @param context コンテキスト
   * @param ExpType エクスポートタイプ
   * @param keyParamCNT パラメータ数のキー
   * @param keyParamTable テーブルのキー
   * @param keyParamDelID 削除対象パラメータIDのキー
   */
  ONTParameterActionHandler(OperationConfiguration configuration, OperationContext context,
          String ExpType, String keyParamCNT, String keyParamTable, String keyParamDelID) {
    this.configuration = configuration;
    this.context = context;
    this.convertType = ExpType;
    this.keyParamCNT = keyParamCNT;
    this.keyParamTable = keyParamTable;
    this.keyParamDelID = keyParamDelID;
  }

  /* (非 Javadoc)
   * @see com.appresso.ds.dp.spi.ParameterActionHandler#actionPerformed(java.lang.Object, com.appresso.ds.dp.spi.ParameterObject, com.appresso.ds.dp.spi.Configurator)
   */
  public ParameterActionResponse actionPerformed(Object sender, ParameterObject paramObj,
          Configurator conf) throws Exception {
    // 戻り値
    ParameterActionResponse parameteractionresponse = new ParameterActionResponse();

    Configuration.Table cfgTableOld = configuration.getTable(keyParamTable);
    // The stored count, not the table's row count, decides how many entries are rebuilt, so the
    // old table must hold at least count*size rows.
    int intParamCNT = configuration.getValue(keyParamCNT).toInt();
    int intParamDelID = configuration.getValue(keyParamDelID).toInt();
    // 削除対象IDが現在のパラメータ数より大きい場合、または1未満の場合は処理を行わない
    if (intParamCNT < intParamDelID || intParamDelID < 1) {
      return parameteractionresponse;
    }
    // The ID becomes a 0-based index and the count becomes the new count; deleting ID 2 of 3 gives
    // index 1 and a new count of 2.
    intParamDelID--;
    intParamCNT--;
    String arrTableParamHDR[][] = null;

    // The rows of each entry are priority, target path and buffering, then source and destination;
    // SQLQuery replaces the last two with a single SQL row.
    int divNum = 5;

    if ("SQLQuery".equals(convertType)) {
      divNum = 4;
    }

    // The new table has room for count-1 entries, so deleting the only entry leaves a table with
    // no rows.
    arrTableParamHDR = new String[intParamCNT * divNum][2];

    // パラメータ削除対象以外の行データを設定
    for (int i = 0; i < intParamDelID; i++) {

      // Entries before the deleted one are copied from the same row positions, and their names are
      // rebuilt as <number>_<item>.
      arrTableParamHDR[i * divNum + 0][0] = (i + 1) + "_" + "実行優先度";
      arrTableParamHDR[i * divNum + 0][1] =
              (cfgTableOld.getValue(i * divNum + 0, "KEY_PARAM_VALUE")).toString();

      arrTableParamHDR[i * divNum + 1][0] = (i + 1) + "_" + "ターゲットパス";
      arrTableParamHDR[i * divNum + 1][1] =
              (cfgTableOld.getValue(i * divNum + 1, "KEY_PARAM_VALUE")).toString();

      arrTableParamHDR[i * divNum + 2][0] = (i + 1) + "_" + "バッファリング";
      arrTableParamHDR[i * divNum + 2][1] =
              (cfgTableOld.getValue(i * divNum + 2, "KEY_PARAM_VALUE")).toString();

      // The type is checked again for each entry: row 3 is copied as SQL, or rows 3 and 4 as
      // source and destination.
      if ("SQLQuery".equals(convertType)) {
        arrTableParamHDR[i * divNum + 3][0] = (i + 1) + "_" + "SQL";
        arrTableParamHDR[i * divNum + 3][1] =
                (cfgTableOld.getValue(i * divNum + 3, "KEY_PARAM_VALUE")).toString();
      } else {
        arrTableParamHDR[i * divNum + 3][0] = (i + 1) + "_" + "変換元";
        arrTableParamHDR[i * divNum + 3][1] =
                (cfgTableOld.getValue(i * divNum + 3, "KEY_PARAM_VALUE")).toString();

        arrTableParamHDR[i * divNum + 4][0] = (i + 1) + "_" + "変換先";
        arrTableParamHDR[i * divNum + 4][1] =
                (cfgTableOld.getValue(i * divNum + 4, "KEY_PARAM_VALUE")).toString();
      }

    }

    // パラメータ削除対象行以降のデータを設定
    for (int i = intParamDelID; i < intParamCNT; i++) {

      // New entry i takes the values of old entry i+1. With 5 rows per entry, deleting ID 2 of 3
      // copies old rows 10 to 14 into rows 5 to 9 and renumbers their names as 2_.
      arrTableParamHDR[i * divNum + 0][0] = (i + 1) + "_" + "実行優先度";
      arrTableParamHDR[i * divNum + 0][1] =
              (cfgTableOld.getValue((i + 1) * divNum + 0, "KEY_PARAM_VALUE")).toString();

      arrTableParamHDR[i * divNum + 1][0] = (i + 1) + "_" + "ターゲットパス";
      arrTableParamHDR[i * divNum + 1][1] =
              (cfgTableOld.getValue((i + 1) * divNum + 1, "KEY_PARAM_VALUE")).toString();

      arrTableParamHDR[i * divNum + 2][0] = (i + 1) + "_" + "バッファリング";
      arrTableParamHDR[i * divNum + 2][1] =
              (cfgTableOld.getValue((i + 1) * divNum + 2, "KEY_PARAM_VALUE")).toString();

      if ("SQLQuery".equals(convertType)) {
        arrTableParamHDR[i * divNum + 3][0] = (i + 1) + "_" + "SQL";
        arrTableParamHDR[i * divNum + 3][1] =
                (cfgTableOld.getValue((i + 1) * divNum + 3, "KEY_PARAM_VALUE")).toString();
      } else {
        arrTableParamHDR[i * divNum + 3][0] = (i + 1) + "_" + "変換元";
        arrTableParamHDR[i * divNum + 3][1] =
                (cfgTableOld.getValue((i + 1) * divNum + 3, "KEY_PARAM_VALUE")).toString();

        arrTableParamHDR[i * divNum + 4][0] = (i + 1) + "_" + "変換先";
        arrTableParamHDR[i * divNum + 4][1] =
                (cfgTableOld.getValue((i + 1) * divNum + 4, "KEY_PARAM_VALUE")).toString();
      }

    }

    // Set parameter.
    ((TableParameter) conf.getParameter(keyParamTable)).setNewValues(arrTableParamHDR);

    ((SimpleParameter) conf.getParameter(keyParamCNT))
            .setNewValue(new Integer(intParamCNT).toString());

    // テーブル及びパラメータ数を設定
    parameteractionresponse.setUpdatedParameterKeys(new String[] {keyParamTable,
        keyParamCNT});

    return parameteractionresponse;
  }
}
