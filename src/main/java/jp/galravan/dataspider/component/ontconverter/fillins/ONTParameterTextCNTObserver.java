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
 * {@link ParameterObserver} to update sub parameter of text plameter.
 * </PRE>
 *
 * @see ONTParameterCNTObserverProc
 * 
 */
public class ONTParameterTextCNTObserver implements ParameterObserver {
	/** replaceable strings from localized properties */
	private Strings _strings;

	/**
	 * Constructor
	 * 
	 * @param strings to init
	 */
	ONTParameterTextCNTObserver(Strings strings) {
		this._strings = strings;
	}

	/**
	 * To update parameter value
	 * <ol>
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

		SimpleParameter strParam = (SimpleParameter) operationConfigurator.getParameter("KEY_CNT");

		// iTxtCNT serves twice: once in the KEY_CNT total and once as the row count for the text
		// table below.
		int iTxtCNT = operationConfiguration.getValue("KEY_TEXT_PARAM_CNT").toInt();
		int iREXCNT = operationConfiguration.getValue("KEY_REGEXP_PARAM_CNT").toInt();
		int iSQLCNT = operationConfiguration.getValue("KEY_SQL_PARAM_CNT").toInt();

		// Unlike the regexp and SQL observers, KEY_CNT is set before the table is rebuilt. If
		// building the rows throws, the total is already updated but the text table is not.
		strParam.setNewValue(new Integer(iTxtCNT + iREXCNT + iSQLCNT).toString());

		// 変換オプション（テキスト）のテーブルパラメータを取得
        Configuration.Table tableParameter =  operationConfiguration.getTable("KEY_PARAMETER_TEXT");
		// 変換オプション(テキスト)の変換オプション(テキスト)（表）編集
		String[][] viewRows = new ONTParameterCNTObserverProc(this._strings).getChildParameters(tableParameter,
				_strings.getString("OPT_EXP_TYPE_3"), iTxtCNT);

		// 表データを表に設定する
		((TableParameter) operationConfigurator.getParameter("KEY_PARAMETER_TEXT")).setNewValues(viewRows);

		// 編集した項目をコントローラに再提示
		return new String[] { "KEY_PARAMETER_TEXT", "KEY_CNT" };
	}
}
