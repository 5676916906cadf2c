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
 * {@link ParameterObserver} to update sub parameter of regular expression parameter.
 * </PRE>
 *
 * @see ONTParameterCNTObserverProc
 * 
 */
public class ONTParameterREGEXPCNTObserver implements ParameterObserver {
	/** replaceable strings from localized properties */
	private Strings _strings;
	/** max parameter number */
	private final int PARAMETER_MAX_CNT = 300;

	/**
	 * Constructor
	 * 
	 * @param strings to init
	 */
	ONTParameterREGEXPCNTObserver(Strings strings) {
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
		// The cast assumes the framework always passes an OperationConfigurator here; any other
		// Configurator fails with ClassCastException.
		final OperationConfigurator operationConfigurator = (OperationConfigurator) configurator;
		// The configuration holds the current values, and the configurator holds the parameter
		// objects that get new values below.
		final OperationConfiguration operationConfiguration = operationConfigurator.getConfiguration();

		// 変換オプション(表)
		int iTxtCNT = operationConfiguration.getValue("KEY_TEXT_PARAM_CNT").toInt();
		// "変換オプション(正規表現)の変換オプション(正規表現)（表）"の数
		int iREXCNT = operationConfiguration.getValue("KEY_REGEXP_PARAM_CNT").toInt();
		// All three counts are read on every change, because KEY_CNT holds the total of text,
		// regexp and SQL counts and is rebuilt from scratch rather than adjusted. For example,
		// counts 2, 3 and 1 give 6.
		int iSQLCNT = operationConfiguration.getValue("KEY_SQL_PARAM_CNT").toInt();

		// 変換オプション（正規表現）のテーブルパラメータを取得
        Configuration.Table tableParameter =  operationConfiguration.getTable("KEY_PARAMETER_REGEXP");
		// 変換オプション(正規表現)の変換オプション(正規表現)（表）編集
		String[][] viewRows = new ONTParameterCNTObserverProc(this._strings).getChildParameters(tableParameter,
			_strings.getString("OPT_EXP_TYPE_2"), operationConfiguration.getValue("KEY_REGEXP_PARAM_CNT").toInt());

		// 表データを表に設定する
		((TableParameter) operationConfigurator.getParameter("KEY_PARAMETER_REGEXP")).setNewValues(viewRows);
		
		((SimpleParameter) operationConfigurator.getParameter("KEY_CNT")).setNewValue(
			new Integer(iTxtCNT + iREXCNT + iSQLCNT).toString());

		// 編集した項目をコントローラに再提示
		return new String[] { "KEY_PARAMETER_REGEXP", "KEY_CNT" };
	}
}
