/*
 * Holds one typed, named property identified by a code, built through static factories and typed
 * setters. Its EDataType picks the storage: BOOL and INT keep an int in intValue, while STRING,
 * DATE, BIGDECIMAL and OBJECT keep a Serializable in value. Each value setter switches the type
 * and writes only its own field. Each getter reads the field that matches the current type,
 * converting it or returning a default otherwise. The text factories parse a string according to a
 * type or its one-letter abbreviation.
 */
package ralrotra.basic.property;

import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.bool.BoolUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class EProperty implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Sets every field as given without checking that type matches the filled field, so a BOOL or
	 * INT property must pass its number in intValue and any other type its object in value.
	 */
	public static EProperty newProperty(final String code, final String name,
			final EDataType type, final Serializable value, final int intValue) {
		EProperty p = new EProperty();
		p.code = code;
		p.name = name;
		p.dataType = type;
		p.value = value;
		p.intValue = intValue;
		return p;
	}

	public static EProperty newProperty(final String code, final EDataType type,
			final String valueStr) {
		EProperty p = new EProperty();
		p.code = code;
		// Text is parsed by type: "12.5" with BIGDECIMAL becomes a BigDecimal, and malformed
		// numbers throw NumberFormatException from the BigDecimal or Integer constructor; OBJECT
		// and any other type keep the raw text as a STRING.
		if (type == EDataType.BOOL) {
			p.setValueBool(BoolUtil.strToBool(valueStr));
		} else if (type == EDataType.BIGDECIMAL) {
			p.setValueBigDecimal(new BigDecimal(valueStr));
		} else if (type == EDataType.DATE) {
			p.setValueDate(DateTimeUtil.parse(valueStr));
		} else if (type == EDataType.INT) {
			p.setValueInt(new Integer(valueStr).intValue());
		} else {
			p.setValueString(valueStr);
		}
		return p;
	}

	public static EProperty newProperty(final String code,
			final String typeStr, final String valueStr) {
		// An unknown or null abbreviation resolves to STRING, so the raw text is stored unparsed.
		EDataType type = EDataType.valueOfAbbreviate(typeStr);
		return newProperty(code, type, valueStr);
	}

	public static EProperty newPropertyTypeAbb(final String code,
			String typeAbb, String valueStr) {
		EDataType type = EDataType.valueOfAbbreviate(typeAbb);
		return newProperty(code, type, valueStr);
	}

	private String code;
	private String name;
	/**
	 * Defaults to STRING, so a bare new instance reads as a string property with a null value.
	 */
	private EDataType dataType = EDataType.STRING;
	private Serializable value;
	private int intValue; // BOOL 和 INT 类型的值存放于此

	public EProperty setValueString(final String value) {
		this.dataType = EDataType.STRING;
		this.value = value;
		return this;
	}

	public static EProperty newPropertyString(final String code,
			final String name, final String value) {
		EProperty p = new EProperty();
		p.code = code;
		p.name = name;
		return p.setValueString(value);
	}

	public static EProperty newPropertyString(final String code,
			final String value) {
		EProperty p = new EProperty();
		p.code = code;
		return p.setValueString(value);
	}

	/**
	 * Stored as the int from BoolUtil.boolToInt; getValueBool turns it back via intToBool.
	 */
	public EProperty setValueBool(final boolean value) {
		this.dataType = EDataType.BOOL;
		this.intValue = BoolUtil.boolToInt(value);
		return this;
	}

	public static EProperty newPropertyBool(final String code,
			final String name, final boolean value) {
		EProperty p = new EProperty();
		p.code = code;
		p.name = name;
		return p.setValueBool(value);
	}

	public static EProperty newPropertyBool(final String code,
			final boolean value) {
		EProperty p = new EProperty();
		p.code = code;
		return p.setValueBool(value);
	}

	public EProperty setValueInt(final int value) {
		this.dataType = EDataType.INT;
		this.intValue = value;
		return this;
	}

	public EProperty setPropertyObj(final Serializable obj) {
		this.dataType = EDataType.OBJECT;
		this.value = obj;
		return this;
	}

	public static EProperty newPropertyObj(final String code,
			final String name, final Serializable obj) {
		EProperty p = new EProperty();
		p.dataType = EDataType.OBJECT;
		p.code = code;
		p.name = name;
		return p.setPropertyObj(obj);
	}

	public static EProperty newPropertyObj(final String code,
			final Serializable obj) {
		EProperty p = new EProperty();
		p.dataType = EDataType.OBJECT;
		p.code = code;
		return p.setPropertyObj(obj);
	}

	public static EProperty newPropertyInt(final String code,
			final String name, final int value) {
		EProperty p = new EProperty();
		p.code = code;
		p.name = name;
		return p.setValueInt(value);
	}

	public static EProperty newPropertyInt(final String code, final int value) {
		EProperty p = new EProperty();
		p.code = code;
		return p.setValueInt(value);
	}

	public EProperty setValueDate(final Date date) {
		this.dataType = EDataType.DATE;
		this.value = date;
		return this;
	}

	public static EProperty newPropertyDate(final String code,
			final String name, final Date value) {
		EProperty p = new EProperty();
		p.code = code;
		p.name = name;
		return p.setValueDate(value);
	}

	public static EProperty newPropertyDate(final String code,
			final Date value) {
		EProperty p = new EProperty();
		p.code = code;
		return p.setValueDate(value);
	}

	public EProperty setValueBigDecimal(final BigDecimal value) {
		this.dataType = EDataType.BIGDECIMAL;
		this.value = value;
		return this;
	}

	public static EProperty newPropertyBigDecimal(final String code,
			final String name, final BigDecimal value) {
		EProperty p = new EProperty();
		p.code = code;
		p.name = name;
		return p.setValueBigDecimal(value);
	}

	public static EProperty newPropertyBigDecimal(final String code,
			final BigDecimal value) {
		EProperty p = new EProperty();
		p.code = code;
		return p.setValueBigDecimal(value);
	}

	/**
	 * BOOL and INT are rendered from intValue before the null check, so they never return null; a
	 * DATE goes through DateTimeUtil.formatDate and everything else through toString, e.g. an INT
	 * of 7 gives "7".
	 */
	public String getValueString() {
		if (this.dataType == EDataType.BOOL) {
			return BoolUtil.boolToStr(this.getValueBool());
		} else if (this.dataType == EDataType.INT) {
			return String.valueOf(this.intValue);
		}

		if (this.value == null) {
			return null;
		}

		if (this.dataType == EDataType.DATE) {
			return DateTimeUtil.formatDate((Date) this.value);
		} else {
			return this.value.toString();
		}
	}

	/**
	 * BOOL and INT are rebuilt from intValue; other types return the stored object itself,
	 * possibly null.
	 */
	public Serializable getValueObj() {
		if (this.dataType == EDataType.BOOL) {
			return BoolUtil.intToBool(this.intValue);
		} else if (this.dataType == EDataType.INT) {
			return Integer.valueOf(String.valueOf(this.intValue));
		}

		return this.value;
	}

	public boolean getValueBool() {
		// An INT property is also readable as a boolean through BoolUtil.intToBool; any other type
		// gives false.
		if (this.dataType == EDataType.BOOL || this.dataType == EDataType.INT) {
			return BoolUtil.intToBool(this.intValue);
		}

		return false;
	}

	public int getValueInt() {
		// For BOOL this is the stored boolToInt code; any type other than BOOL or INT gives 0.
		if (this.dataType == EDataType.BOOL || this.dataType == EDataType.INT) {
			return this.intValue;
		}

		return 0;
	}

	public Date getValueDate() {
		// Returns null for non-DATE types, so a null result does not tell an unset date from a
		// different type.
		if (this.dataType == EDataType.DATE) {
			return (Date) this.value;
		} else {
			return null;
		}
	}

	public BigDecimal getValueBigDecimal() {
		if (this.dataType == EDataType.BIGDECIMAL) {
			return (BigDecimal) this.value;
		} else {
			return null;
		}
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public EDataType getDataType() {
		return dataType;
	}

}
