/*
 * Describes one stored-procedure parameter: its order, name, direction, maximum byte length and a
 * DataType holding its value. Direction comes either from two flags or from the mode words IN, OUT
 * and INOUT, and a parameter that is neither in nor out is rejected. Values pass through the
 * DataType as strings or as native objects. setValue and getValue both check the string form
 * against the length, trimming trailing blanks of fixed-length types and otherwise throwing
 * IllegalStateException. Static helpers move values between arrays of parameters and maps keyed by
 * name.
 */
package jp.galravan.commons.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.galravan.commons.db.type.DataType;
import jp.galravan.commons.db.type.DataTypeBase;
import jp.galravan.commons.db.type.DataTypeMapDomainManager;

/**
 * 入力データマスタ用パラメータクラスです。
 */
public class Parameter {

	private int _sequence;
	private String _name;
	private boolean _inParam;
	private boolean _outParam;
	private int _length;
	private DataType _data;

	public Parameter(int sequence, String name, String type, boolean inParam, boolean outParam, int length) {
		// Both flags false is refused, so every instance is in, out or both.
		if (!(inParam) && !(outParam)) {
			throw new IllegalArgumentException(Constants.MESSAGES.getMessage("parameter.invalid.mode"));
		}
		_sequence = sequence;
		_name = name;
		_inParam = inParam;
		_outParam = outParam;
		_length = length;
		_data = getDataType(type);
	}

	public Parameter(int sequence, String name, String type, String mode, int length) {
		// Matching ignores case; any other word, such as "IN OUT" with a space, is rejected.
		if (mode.equalsIgnoreCase("IN")) {
			_inParam = true;
			_outParam = false;
		} else if (mode.equalsIgnoreCase("OUT")) {
			_inParam = false;
			_outParam = true;
		} else if (mode.equalsIgnoreCase("INOUT")) {
			_inParam = true;
			_outParam = true;
		} else {
			throw new IllegalArgumentException(Constants.MESSAGES.getMessage("parameter.invalid.mode"));
		}
		_sequence = sequence;
		_name = name;
		_length = length;
		_data = getDataType(type);
	}

	/**
	 * The parameter is built first and the value set afterwards, so the length check applies to
	 * the initial value as well.
	 */
	public Parameter(int sequence, String name, String type, boolean inParam, boolean outParam, int length, String value) {
		this(sequence, name, type, inParam, outParam, length);
		setValue(value);
	}

	public Parameter(int sequence, String name, String type, String mode, int length, String value) {
		this(sequence, name, type, mode, length);
		setValue(value);
	}

	public static String[] getValues(Parameter[] params) {
		List list = new ArrayList(params.length);
		for (int index = 0; index < params.length; index++) {
			list.add(params[index].getValue());
		}
		return (String[]) list.toArray(new String[0]);
	}

	/**
	 * When names repeat, the later parameter's value replaces the earlier one.
	 */
	public static Map getValueMap(Parameter[] params) {
		Map map = new HashMap();
		for (int index = 0; index < params.length; index++) {
			map.put(params[index].getName(), params[index].getValue());
		}
		return map;
	}

	public static void setValues(Parameter[] params, Map map) {
		setValues(params, map, true);
	}

	/**
	 * With ignoreOutParam true (the default), out-only parameters are skipped. A name missing from
	 * the map passes null to setValue. Any failure is rethrown with the parameter name.
	 */
	public static void setValues(Parameter[] params, Map map, boolean ignoreOutParam) {
		for (int index = 0; index < params.length; index++) {
			if (!(ignoreOutParam) || params[index].isInParam()) {
				try {
					params[index].setValue((String) map.get(params[index].getName()));
				} catch (Exception e) {
					throw new IllegalArgumentException(Constants.MESSAGES.getMessage("parameter.invalid.value", new Object[] {params[index].getName(), e}));
				}
			}
		}
	}

	public int getSequence() {
		return _sequence;
	}

	public String getName() {
		return _name;
	}

	public String getDefinedType() {
		return _data.getDefinedType();
	}

	public int getJdbcTypeCode() {
		return DataTypeMapDomainManager.getJdbcTypeCode(getDefinedType());
	}

	public boolean isInParam() {
		return _inParam;
	}

	public boolean isOutParam() {
		return _outParam;
	}

	public int getLength() {
		return _length;
	}

	public void setValue(String value) {
		_data.setValue(value);
		String converted = _data.toString();
		String trimmed;
		try {
			trimmed = trim(converted);
		} catch (IllegalStateException e) {
			throw new IllegalStateException(Constants.MESSAGES.getMessage("parameter.over.in", new Object[] {new Integer(_length), _data}));
		}
		// The DataType is rewritten only when trim removed trailing blanks; otherwise the value
		// stays as the DataType produced it.
		if (trimmed.length() < converted.length()) {
			_data.setValue(trimmed);
		}
	}

	public void setNativeValue(Object value) {
		_data.setNativeValue(value);
	}

	/**
	 * Reading applies the same length check as setValue but reports a failure with the
	 * out-direction message.
	 */
	public String getValue() {
		String result = _data.toString();
		try {
			result = trim(result);
		} catch (IllegalStateException e) {
			throw new IllegalStateException(Constants.MESSAGES.getMessage("parameter.over.out", new Object[] {new Integer(_length), _data}));
		}
		return result;
	}

	public Object getNativeValue() {
		return _data.toNativeObject();
	}

	private DataType getDataType(String type) {
		try {
			return DataTypeBase.getInstance(type);
		} catch (ClassNotFoundException e) {
			throw wrapByIllegalStateException(e, type);
		} catch (IllegalAccessException e) {
			throw wrapByIllegalStateException(e, type);
		} catch (InstantiationException e) {
			throw wrapByIllegalStateException(e, type);
		}
	}

	private IllegalStateException wrapByIllegalStateException(Exception e, String type) {
		return new IllegalStateException(Constants.MESSAGES.getMessage("common.invalid.type", type, e));
	}

	private String trim(String value) {
		// 長さ超過時、固定長型で超過分が空白のみであれば切り詰める
		if (DataTypeMapDomainManager.canRestrictLength(_data.getDefinedType()) && _length > 0 && value.getBytes().length > _length) {
			if (!DataTypeMapDomainManager.isFixed(getDefinedType())) {
				throw new IllegalStateException();
			}
			// The excess is counted in bytes of the platform default charset but removed as
			// characters. With _length 5 and "abc    " (7 bytes), index is 7 - 2 = 5, so "abc  "
			// is returned. A zero or negative _length turns the check off.
			int index = value.length() - (value.getBytes().length - _length);
			for (int i = index; i < value.length(); i++) {
				if (value.charAt(i) != ' ') {
					throw new IllegalStateException();
				}
			}
			return value.substring(0, index);
		}
		return value;
	}

}
