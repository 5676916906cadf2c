package jp.galravan.dataspider.component.ontconverter.fillins;

import com.appresso.ds.dp.spi.Configuration;
import com.appresso.ds.dp.spi.Configurator;
import com.appresso.ds.dp.spi.OperationConfiguration;
import com.appresso.ds.dp.spi.OperationConfigurator;
import com.appresso.ds.dp.spi.ParameterObject;
import com.appresso.ds.dp.spi.ParameterObserver;
import com.appresso.ds.dp.spi.SimpleParameter;
import com.appresso.ds.dp.spi.TableParameter;

import jp.galravan.dataspider.commons.Strings;

/**
 * <PRE>
 * {@link ParameterObserver} to update sub parameter of sql plameter.
 * </PRE>
 *
 * @see ONTParameterCNTObserverProc
 * 
 */
public class ONTParameterSQLCNTObserver implements ParameterObserver {
	/** replaceable strings from localized properties */
	private Strings _strings;

	/**
	 * Constructor
	 * 
	 * @param strings to init
	 */
	ONTParameterSQLCNTObserver(Strings strings) {
		this._strings = strings;
	}

	/**
	 * To update parameter value
	 * <ol>
	 * <li>get the table parameter</li>
	 * <li>create the sub parameter and add to the table parameter</li>
	 * <li>get the values of each of the row</li>
	 * <li>set the parameter values to the table</li>
	 * <li>sum of the TEXT,REGEXP and SQL serial number to the KEY_CNT parameter</li>
	 * <li>return the changed parameter names</li>
	 * </ol>
	 * 
	 * @param parameterObject the source parameter object
	 * @param configurator the source
	 *            {@link com.appresso.ds.dp.spi.OperationConfigurator}
	 * @return changed parameter names
	 * @throws Exception if invoke error
	 */
	public String[] valueChanged(ParameterObject parameterObject, Configurator configurator) throws Exception {
		// The cast assumes the framework always passes an OperationConfigurator; any other
		// Configurator fails with ClassCastException.
		final OperationConfigurator operationConfigurator = (OperationConfigurator) configurator;
		final OperationConfiguration operationConfiguration = operationConfigurator.getConfiguration();

		// 変換オプション（SQL）のテーブルパラメータを取得
        Configuration.Table tableParameter =  operationConfiguration.getTable("KEY_PARAMETER_SQL");
		// 変換オプション(SQL)の変換オプション(SQL)（表）編集
		String[][] viewRows = new ONTParameterCNTObserverProc(this._strings).getChildParameters(tableParameter,
			_strings.getString("OPT_EXP_TYPE_1"), operationConfiguration.getValue("KEY_SQL_PARAM_CNT").toInt());

		// 表データを表に設定する
		((TableParameter) operationConfigurator.getParameter("KEY_PARAMETER_SQL")).setNewValues(viewRows);

		// KEY_CNT is written only after the SQL table has been rebuilt, the same order as the
		// regexp observer.
		SimpleParameter strParam = (SimpleParameter) operationConfigurator.getParameter("KEY_CNT");

		// The total is recomputed from all three counts, not only the SQL one, so it stays right
		// whichever count changed last.
		int iTxtCNT = operationConfiguration.getValue("KEY_TEXT_PARAM_CNT").toInt();
		int iREXCNT = operationConfiguration.getValue("KEY_REGEXP_PARAM_CNT").toInt();
		int iSQLCNT = operationConfiguration.getValue("KEY_SQL_PARAM_CNT").toInt();

		// The sum goes in as a decimal string, since KEY_CNT is a natural-number fillin set from
		// text. For example, 0 + 4 + 2 gives "6".
		strParam.setNewValue(new Integer(iTxtCNT + iREXCNT + iSQLCNT).toString());

		// 編集した項目をコントローラに再提示
		return new String[] { "KEY_PARAMETER_SQL", "KEY_CNT" };
	}
}
