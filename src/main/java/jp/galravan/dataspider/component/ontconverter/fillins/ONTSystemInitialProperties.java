package jp.galravan.dataspider.component.ontconverter.fillins;

import com.appresso.ds.common.dp.constraint.Fillin;
import com.appresso.ds.common.dp.constraint.Multi;
import com.appresso.ds.common.dp.constraint.NaturalNumberFillin;
import com.appresso.ds.common.dp.constraint.PasswordFillin;
import com.appresso.ds.common.dp.constraint.PropertyConstraint;
import com.appresso.ds.dp.spi.OperationConfigurator;
import com.appresso.ds.dp.spi.OperationContext;
import com.appresso.ds.dp.spi.SimpleParameter;

import java.util.Properties;

import jp.galravan.dataspider.commons.Strings;
import jp.galravan.dataspider.component.ontconverter.LocalStrings;
import jp.galravan.dataspider.component.ontconverter.ONTConverterAdapterOperationFactory;

/**
 * <PRE>
 * {@link OperationConfigurator} creator for the task configuration
 * properties.
 * </PRE>
 * 
 */
public class ONTSystemInitialProperties {

	/**
	 * Observers get these static strings. The defaults use the strings argument of
	 * createParameters instead.
	 */
	private static Strings _strings = LocalStrings.getStrings();

	/**
	 * To create the parameter objects to configure the task related properties
	 * <ol>
	 * <li>create default properties from localized resources</li>
	 * <li>create the database and record buffering parameters</li>
	 * <li>create the conversion option tables and the total count parameter</li>
	 * <li>register the observers of the count parameters</li>
	 * </ol>
	 * 
	 * @param configurator {@link OperationConfigurator}
	 *            to set properties
	 * @param context {@link OperationContext} to take
	 *            system properties
	 * @param strings {@link Strings} to take the
	 *            default values
	 * @throws Exception if configuration error occurs
	 */
	public static void createParameters(final OperationConfigurator configurator, final OperationContext context, final Strings strings)
		throws Exception {
		// The defaults must exist before FillinsUtility is built, because every setup call below
		// reads them through the utility.
		final Properties defProperty = getDefaultProperties(strings);
		final FillinsUtility utility = new FillinsUtility(defProperty);
		addDataBaseFillins(configurator, utility);
		addRecordBufferingFillins(configurator,utility);

		ONTConvertMulti multi = new ONTConvertMulti();
		// The count keys passed here, KEY_TEXT_PARAM_CNT, KEY_REGEXP_PARAM_CNT and
		// KEY_SQL_PARAM_CNT, must match the keys the observers read and the keys used in
		// setObserver below.
		multi.addTableParameterText(configurator, context, utility, "Text", ONTConverterAdapterOperationFactory.KEY_PARAMETER_GROUP_TEXT,
			"KEY_PARAMETER_TEXT", "KEY_TEXT_PARAM_CNT", "KEY_TEXT_PARAM_DELETE", "KEY_TEXT_PARAM_DELETE_ACTION");
		multi.addTableParameterText(configurator, context, utility, "RegExp", ONTConverterAdapterOperationFactory.KEY_PARAMETER_GROUP_REGEXP,
			"KEY_PARAMETER_REGEXP", "KEY_REGEXP_PARAM_CNT", "KEY_REGEXP_PARAM_DELETE", "KEY_REGEXP_PARAM_DELETE_ACTION");
		multi.addTableParameterText(configurator, context, utility, "SQLQuery", ONTConverterAdapterOperationFactory.KEY_PARAMETER_GROUP_SQL,
			"KEY_PARAMETER_SQL", "KEY_SQL_PARAM_CNT", "KEY_SQL_PARAM_DELETE", "KEY_SQL_PARAM_DELETE_ACTION");

		// KEY_CNT is disabled so the user cannot type into it. Its value, starting at "0", is kept
		// as the sum of the three counts by the count observers.
		NaturalNumberFillin naturalNumberFillin = new NaturalNumberFillin();
		naturalNumberFillin.setLabel("総パラメータ数");
		naturalNumberFillin.setRequired(true);
		naturalNumberFillin.setEditable(true);
		naturalNumberFillin.setInitialValue("0");
		naturalNumberFillin.setEnabled(false);
		// This must be registered under exactly "KEY_CNT", because each count observer casts
		// getParameter("KEY_CNT") to SimpleParameter.
		configurator.addSimpleParameter(new SimpleParameter("KEY_CNT", naturalNumberFillin));

		// Each count key gets its own observer. Every one of them rewrites KEY_CNT and reports its
		// own table and KEY_CNT as changed.
		configurator.setObserver("KEY_TEXT_PARAM_CNT", new ONTParameterTextCNTObserver(ONTSystemInitialProperties._strings));
		configurator.setObserver("KEY_REGEXP_PARAM_CNT", new ONTParameterREGEXPCNTObserver(ONTSystemInitialProperties._strings));
		configurator.setObserver("KEY_SQL_PARAM_CNT", new ONTParameterSQLCNTObserver(ONTSystemInitialProperties._strings));
		configurator.setObserver("KEY_USE_RECORD_BUFFER", new ONTParameterBufferingObserver(ONTSystemInitialProperties._strings));
	}

	/**
	 * To create default properties from localized resources
	 * 
	 * @param strings {@link Strings} to take properties
	 *            from resources
	 * @return properties created
	 */
	private static Properties getDefaultProperties(Strings strings) {
		Properties def = new Properties();
		// Each key is looked up in the localized strings. If getString returns null, setProperty
		// throws NullPointerException, since Properties rejects null values.
		final String[] keys = new String[] { "DEF_JDBC_DRV", "DEF_URI", "DEF_NAM", "DEF_PWD", "DEF_FILE",
			 "DEF_SAVE_FILE", "DEF_CNT", "DEF_USE_RECORD_BUFFER" , "DEF_RECORD_BUFFER_CONTEXT", "DEF_XPATH", "DEF_EXP_TYPE",
			"DEF_EXP", "DEF_REGEXP_FROM", "DEF_REGEXP_TO", "DEF_TEXT_FROM", "DEF_TEXT_TO", "DEF_TAG_BUFF",
			"DEF_SCHEMA_TYPE" , "DEF_CHARSET_NAME"};
		for (int i = 0; i < keys.length; i++) {
			final String key = keys[i];
			def.setProperty(key, strings.getString(key));
		}
		return def;
	}

	/**
	 * To add the properties related to the DB connection like JDBC Driver and etc
	 * 
	 * @param config {@link OperationConfigurator} to
	 *            configure the parameters
	 * @param f {@link FillinsUtility} to create the
	 *            parameters
	 */
	private static void addDataBaseFillins(OperationConfigurator config, final FillinsUtility f) {
		// A new constraint object is created for each parameter. The variable is only reused as a
		// holder.
		PropertyConstraint fillin = null;
		fillin = new Fillin();
		fillin.setRequired(true);
		config.addSimpleParameter("KEY_JDBC_DRV", f.setup(fillin, "JDBC_DRV"));
		fillin = new Fillin();
		fillin.setRequired(true);
		config.addSimpleParameter("KEY_URI", f.setup(fillin, "URI"));
		fillin = new Fillin();
		fillin.setRequired(true);
		config.addSimpleParameter("KEY_NAM", f.setup(fillin, "NAM"));
		// Only the password uses PasswordFillin; the other connection fields are plain required
		// fillins.
		fillin = new PasswordFillin();
		fillin.setRequired(true);
		config.addSimpleParameter("KEY_PWD", f.setup(fillin, "PWD"));
	}

	/**
	 * Add the properties related to the record buffering like whether to use record buffer,
	 * the context name.
	 * 
	 * @param config {@link OperationConfigurator} to
	 *            configure the parameters
	 * @param f {@link FillinsUtility} to create the
	 *            parameters
	 */
	private static void addRecordBufferingFillins(OperationConfigurator config, final FillinsUtility f) {
		Multi fillin = new Multi();
		fillin.setRequired(true);
		fillin.setItems(FillinsUtility.makeItems("USE_RECORD_BUFFER"));
		config.addSimpleParameter("KEY_USE_RECORD_BUFFER", f.setup(fillin, "USE_RECORD_BUFFER"));
		// The buffer child parameters are added after KEY_USE_RECORD_BUFFER. The observer on that
		// key is attached later, in createParameters.
		ONTBufferProperties local = new ONTBufferProperties(f);
		local.createChildParameters(config);
	}

}
