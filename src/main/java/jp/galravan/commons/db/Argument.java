/*
 * Holds one procedure-argument record as strings, normalizing each value as it is set: most names
 * are lower-cased, and a null input is replaced by a fixed default such as "undefined_type", "0"
 * or an empty string. Getters return the stored value unchanged. Unnamed arguments draw a running
 * number from a counter kept as a decimal string in an ObjectCache obtained by name, which
 * ArgumentRecords can clear. setDataLength reads the PL/SQL type, so setPlsType has to be called
 * before it whenever the length may be null.
 */
package jp.galravan.commons.db;

import jp.galravan.commons.util2.ObjectCache;

public class Argument {

	/**
	 * ArgumentRecords asks for a cache under this same name and removes "argument_counter" from it
	 * to restart the numbering.
	 */
	private static final ObjectCache objectCache = ObjectCache.getInstance("system_auto_value_argument_counter");

	private String Owner;
	private String PackageName;
	private String ObjectName;
	private String ObjectId;
	private String Overload;
	private String ArgumentName;
	private String Position;
	private String Sequence;
	private String DataLavel;
	private String DataType;
	private String DefaultValue;
	private String DefaultLength;
	private String InOut;
	private String DataLength;
	private String DataPrecision;
	private String DataScale;
	private String Radix;
	private String CharacterSetName;
	private String TypeOwner;
	private String TypeName;
	private String TypeSubName;
	private String TypeLink;
	private String PlsType;

	/**
	 * Lower-cases the owner; unlike most setters here, there is no default for a null value.
	 */
	public void setOwner(String argString) {
		this.Owner = argString.toLowerCase();
	}

	public String getOwner() {
		return this.Owner;
	}

	public void setPackageName(String argString) {
		if (argString == null) {
			this.PackageName = "undefined_package";
		} else {
			this.PackageName = argString.toLowerCase();
		}
	}

	public String getPackageName() {
		return this.PackageName;
	}

	public void setObjectId(String argString) {
		this.ObjectId = argString;
	}

	public String getObjectId() {
		return this.ObjectId;
	}

	public void setObjectName(String argString) {
		if (argString == null) {
			this.ObjectName = "undefined_object";
		} else {
			this.ObjectName = argString.toLowerCase();
		}
	}

	public String getObjectName() {
		return this.ObjectName;
	}

	/**
	 * A null overload becomes "1", which ArgumentRecords.getProcedureInfo treats as the plain name
	 * with no suffix.
	 */
	public void setOverload(String argString) {
		if (argString == null) {
			this.Overload = "1";
		} else {
			this.Overload = argString;
		}
	}

	public String getOverload() {
		return this.Overload;
	}

	public void setArgumentName(String argString) {
		if (argString == null) {
			// 名前の無い引数には連番付きの名前を割り当てる
			if (!objectCache.containsKey("argument_counter")) {
				objectCache.put("argument_counter", "0");
			}
			// Starting from an absent entry, the counter is seeded with "0", so the first unnamed
			// argument becomes "undefined_argument1" and "1" is written back; the next one becomes
			// "undefined_argument2".
			int cnt = Integer.parseInt((String) objectCache.get("argument_counter"));
			cnt++;
			this.ArgumentName = "undefined_argument" + Integer.toString(cnt);
			objectCache.put("argument_counter", Integer.toString(cnt));
		} else {
			this.ArgumentName = argString.toLowerCase();

		}
	}

	public String getArgumentName() {
		return this.ArgumentName;
	}

	public void setPosition(String argString) {
		this.Position = argString;
	}

	public String getPosition() {
		return this.Position;
	}

	public void setSequence(String argString) {
		this.Sequence = argString;
	}

	public String getSequence() {
		return this.Sequence;
	}

	public void setDataLavel(String argString) {
		this.DataLavel = argString;
	}

	public String getDataLavel() {
		return this.DataLavel;
	}

	/**
	 * Any casing of "boolean" becomes "pls_boolean"; setPlsType applies the same mapping, so the
	 * two fields agree.
	 */
	public void setDataType(String argString) {
		if (argString == null) {
			this.DataType = "undefined_type";
		} else if (argString.equalsIgnoreCase("boolean")) {
			this.DataType = "pls_boolean";
		} else {
			this.DataType = argString.toLowerCase();
		}
	}

	public String getDataType() {
		return this.DataType;
	}

	/**
	 * A null default value becomes the empty string rather than a placeholder name.
	 */
	public void setDefaultValue(String argString) {
		if (argString == null) {
			this.DefaultValue = "";
		} else {
			this.DefaultValue = argString;
		}
	}

	public String getDefaultValue() {
		return this.DefaultValue;
	}

	public void setDefaultLength(String argString) {
		if (argString == null) {
			this.DefaultLength = "0";
		} else {
			this.DefaultLength = argString;
		}
	}

	public String getDefaultLength() {
		return this.DefaultLength;
	}

	/**
	 * A null mode becomes "Null" with its capital kept, while given values are lower-cased.
	 */
	public void setInOut(String argString) {
		if (argString == null) {
			this.InOut = "Null";
		} else {
			this.InOut = argString.toLowerCase();
		}
	}

	public String getInOut() {
		return this.InOut;
	}

	public void setDataLength(String argString) {
		if (argString == null) {
			// ##******プラットホーム及びDBレイヤに合わせて変更して下さい。********##
			String plsType = this.PlsType;
			// setPlsType must have been called first. It stores the type lower-cased, hence the
			// upper-case comparison: "varchar2" yields "4000", "pls_integer" yields "38", and any
			// other type, including "undefined_plstype", yields an empty string.
			if (plsType.toUpperCase().equals("VARCHAR2")) {
				this.DataLength = "4000";
			} else if (plsType.toUpperCase().equals("NUMBER")) {
				this.DataLength = "38";
			} else if (plsType.toUpperCase().equals("INTEGER")) {
				this.DataLength = "38";
			} else if (plsType.toUpperCase().equals("PLS_INTEGER")) {
				this.DataLength = "38";
			} else if (plsType.toUpperCase().equals("ROWID")) {
				this.DataLength = "4000";
			} else if (plsType.toUpperCase().equals("CHAR")) {
				this.DataLength = "4000";
			} else if (plsType.toUpperCase().equals("VARCHAR")) {
				this.DataLength = "4000";
			} else {
				this.DataLength = "";
			}
		} else {
			this.DataLength = argString;
		}
	}

	public String getDataLength() {
		return this.DataLength;
	}

	/**
	 * Precision, scale, radix and default length all fall back to "0" when given null.
	 */
	public void setDataPrecision(String argString) {
		if (argString == null) {
			this.DataPrecision = "0";
		} else {
			this.DataPrecision = argString;
		}
	}

	public String getDataPrecision() {
		return this.DataPrecision;
	}

	public void setDataScale(String argString) {
		if (argString == null) {
			this.DataScale = "0";
		} else {
			this.DataScale = argString;
		}
	}

	public String getDataScale() {
		return this.DataScale;
	}

	public void setRadix(String argString) {
		if (argString == null) {
			this.Radix = "0";
		} else {
			this.Radix = argString;
		}
	}

	public String getRadix() {
		return this.Radix;
	}

	public void setCharacterSetName(String argString) {
		if (argString == null) {
			this.CharacterSetName = "undefined_characterset";
		} else {
			this.CharacterSetName = argString;
		}
	}

	public String getCharacterSetName() {
		return this.CharacterSetName;
	}

	public void setTypeOwner(String argString) {
		if (argString == null) {
			this.TypeOwner = "undefined_typeowner";
		} else {
			this.TypeOwner = argString;
		}
	}

	public String getTypeOwner() {
		return this.TypeOwner;
	}

	public void setTypeName(String argString) {
		if (argString == null) {
			this.TypeName = "undefined_typename";
		} else {
			this.TypeName = argString;
		}
	}

	public String getTypeName() {
		return this.TypeName;
	}

	public void setTypeSubName(String argString) {
		if (argString == null) {
			this.TypeSubName = "undefined_typesubname";
		} else {
			this.TypeSubName = argString;
		}
	}

	public String getTypeSubName() {
		return this.TypeSubName;
	}

	public void setTypeLink(String argString) {
		if (argString == null) {
			this.TypeLink = "undefined_typelink";
		} else {
			this.TypeLink = argString;
		}
	}

	public String getTypeLink() {
		return this.TypeLink;
	}

	public void setPlsType(String argString) {
		if (argString == null) {
			this.PlsType = "undefined_plstype";
		} else if (argString.equalsIgnoreCase("boolean")) {
			this.PlsType = "pls_boolean";
		} else {
			this.PlsType = argString.toLowerCase();
		}
	}

	public String getPlsType() {
		return this.PlsType;
	}

}
