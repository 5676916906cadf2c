/*
 * Builds the name/value rows for the parameter table from its current values and a requested entry
 * count, capped by MAX_NUMBER_OF_TAGS. The export type picks the layout: the OPT_EXP_TYPE_1 type
 * gets 4 rows per entry ending in SQL, and any other type gets 5 rows ending in source and
 * destination. Empty values, apart from priority, are replaced by defaults from the resource. The
 * source and destination defaults depend on whether the type is OPT_EXP_TYPE_2.
 */
package jp.galravan.dataspider.component.ontconverter.fillins;

import com.appresso.ds.dp.spi.Configuration;

import jp.galravan.dataspider.commons.Strings;

public class ONTParameterCNTObserverProc {

  /** リソース. */
  private Strings _strings;

  ONTParameterCNTObserverProc(Strings strings) {
    _strings = strings;
  }

  /**
   * テーブルの値から子パラメータの配列を作成します。<br>
   * 件数はMAX_NUMBER_OF_TAGSを上限とし、空の値にはデフォルト値を設定します。<br>
   * <br>
   * @param table カラム名と値のペアを持ったオブジェクト<br>
   * @param ExpType エクスポートタイプ<br>
   * @param cnt パラメータ数<br>
   */
  public String[][] getChildParameters(Configuration.Table table, String ExpType, int cnt)
          throws Exception {
    // parseInt throws NumberFormatException if the resource value is not an integer.
    int maxTagCount = Integer.parseInt(_strings.getString("MAX_NUMBER_OF_TAGS"));
    // With a cap of 10 and cnt 12, only 10 entries (50 or 40 rows) are built. A cnt of 0 gives an
    // empty array, and a negative cnt makes the array allocation throw.
    if (cnt > maxTagCount) {
      cnt = maxTagCount;
    }

    // ExpType must equal the resource text exactly for the SQL layout to be chosen.
    if (_strings.getString("OPT_EXP_TYPE_1").equals(ExpType)) {
      return addSQLItems(cnt, table);
    }

    return addItems(cnt, table, ExpType);
  }

  /** Parameter adding. */
  private String[][] addItems(int cnt, Configuration.Table table, String ExpType) {

    int divNum = 5;

    // The table is read up to row 5*cnt-1, so it must hold at least that many rows.
    String addValues[][] = new String[divNum * cnt][2];

    for (int i = 0; i < cnt; i++) {

      addValues[i * divNum + 0][0] = (i + 1) + "_" + "実行優先度";
      addValues[i * divNum + 1][0] = (i + 1) + "_" + "ターゲットパス";
      addValues[i * divNum + 2][0] = (i + 1) + "_" + "バッファリング";
      addValues[i * divNum + 3][0] = (i + 1) + "_" + "変換元";
      addValues[i * divNum + 4][0] = (i + 1) + "_" + "変換先";

      // Priority is copied as it stands, even when it is empty.
      addValues[i * divNum + 0][1] =
              (table.getValue(i * divNum + 0, "KEY_PARAM_VALUE")).toString();

      Object rec = table.getValue(i * divNum + 1, "KEY_PARAM_VALUE");
      String rec_str = rec.toString();

      // Only an exact empty string gets the default; a value made of spaces is kept.
      if ("".equals(rec_str)) {
        addValues[i * divNum + 1][1] = _strings.getString("DEF_XPATH");
      } else {
        addValues[i * divNum + 1][1] = rec_str;
      }

      rec = table.getValue(i * divNum + 2, "KEY_PARAM_VALUE");
      rec_str = rec.toString();

      if ("".equals(rec_str)) {
        addValues[i * divNum + 2][1] = _strings.getString("DEF_TAG_BUFF");
      } else {
        addValues[i * divNum + 2][1] = rec_str;
      }

      rec = table.getValue(i * divNum + 3, "KEY_PARAM_VALUE");
      rec_str = rec.toString();

      if ("".equals(rec_str)) {
        // OPT_EXP_TYPE_2 gets the regular-expression defaults, and every other type gets the text
        // defaults.
        if (_strings.getString("OPT_EXP_TYPE_2").equals(ExpType)) {
          addValues[i * divNum + 3][1] = _strings.getString("DEF_REGEXP_FROM");
        } else {
          addValues[i * divNum + 3][1] = _strings.getString("DEF_TEXT_FROM");
        }
      } else {
        addValues[i * divNum + 3][1] = rec_str;
      }

      rec = table.getValue(i * divNum + 4, "KEY_PARAM_VALUE");
      rec_str = rec.toString();

      if ("".equals(rec_str)) {
        if (_strings.getString("OPT_EXP_TYPE_2").equals(ExpType)) {
          addValues[i * divNum + 4][1] = _strings.getString("DEF_REGEXP_TO");
        } else {
          addValues[i * divNum + 4][1] = _strings.getString("DEF_TEXT_TO");
        }
      } else {
        addValues[i * divNum + 4][1] = rec_str;
      }

    }

    return addValues;
  }

  /** Parameter adding. */
  private String[][] addSQLItems(int cnt, Configuration.Table table) {

    // Four rows per entry: priority, target path, buffering and SQL.
    int divNum = 4;

    String addValues[][] = new String[divNum * cnt][2];

    for (int i = 0; i < cnt; i++) {

      addValues[i * divNum + 0][0] = (i + 1) + "_" + "実行優先度";
      addValues[i * divNum + 1][0] = (i + 1) + "_" + "ターゲットパス";
      addValues[i * divNum + 2][0] = (i + 1) + "_" + "バッファリング";
      addValues[i * divNum + 3][0] = (i + 1) + "_" + "SQL";

      addValues[i * divNum + 0][1] =
              (table.getValue(i * divNum + 0, "KEY_PARAM_VALUE")).toString();

      Object rec = table.getValue(i * divNum + 1, "KEY_PARAM_VALUE");
      String rec_str = rec.toString();

      if ("".equals(rec_str)) {
        addValues[i * divNum + 1][1] = _strings.getString("DEF_XPATH");
      } else {
        addValues[i * divNum + 1][1] = rec_str;
      }

      rec = table.getValue(i * divNum + 2, "KEY_PARAM_VALUE");
      rec_str = rec.toString();

      if ("".equals(rec_str)) {
        addValues[i * divNum + 2][1] = _strings.getString("DEF_TAG_BUFF");
      } else {
        addValues[i * divNum + 2][1] = rec_str;
      }

      addValues[i * divNum + 3][1] =
              (table.getValue(i * divNum + 3, "KEY_PARAM_VALUE")).toString();

      rec = table.getValue(i * divNum + 3, "KEY_PARAM_VALUE");
      rec_str = rec.toString();

      // An empty SQL row gets DEF_EXP; in either case this assignment replaces the value set just
      // above.
      if ("".equals(rec_str)) {
        addValues[i * divNum + 3][1] = _strings.getString("DEF_EXP");
      } else {
        addValues[i * divNum + 3][1] = rec_str;
      }
    }

    return addValues;
  }
}
