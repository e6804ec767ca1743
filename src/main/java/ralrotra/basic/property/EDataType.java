/*
 * Enum-style set of six value types, each with a full name, a tag from 0 to 5 and a one-letter
 * abbreviation. Tags index the values array, giving valueOf(int) direct lookup, while
 * valueOfAbbreviate maps the letters back to constants and falls back to STRING. EProperty uses
 * these constants to decide which of its fields holds a value and how that value is converted to
 * and from text.
 */
package ralrotra.basic.property;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EDataType extends AbsEnum {

	private static final long serialVersionUID = 1L;
	private static final String ETYPE_STRING_STRING = "STRING";
	private static final String ETYPE_BOOL_STRING = "BOOL";
	private static final String ETYPE_INT_STRING = "INT";
	private static final String ETYPE_BIGDECIMAL_STRING = "BIGDECIMAL";
	private static final String ETYPE_DATE_STRING = "DATE";
	private static final String ETYPE_OBJECT_STRING = "OBJECT";

	private static final String STRING_ABBREVIATE = "S";
	private static final String BOOL_ABBREVIATE = "B";
	private static final String INT_ABBREVIATE = "I";
	private static final String BIGDECIMAL_ABBREVIATE = "D";
	private static final String DATE_ABBREVIATE = "T";
	private static final String OBJECT_ABBREVIATE = "O";

	private static final int ETYPE_STRING_INT = 0;
	private static final int ETYPE_BOOL_INT = 1;
	private static final int ETYPE_INT_INT = 2;
	private static final int ETYPE_BIGDECIMAL_INT = 3;
	private static final int ETYPE_DATE_INT = 4;
	private static final int ETYPE_OBJECT_INT = 5;
	public static final EDataType BOOL = new EDataType(ETYPE_BOOL_STRING,
			ETYPE_BOOL_INT, BOOL_ABBREVIATE);

	public static final EDataType STRING = new EDataType(ETYPE_STRING_STRING,
			ETYPE_STRING_INT, STRING_ABBREVIATE);

	public static final EDataType INT = new EDataType(ETYPE_INT_STRING,
			ETYPE_INT_INT, INT_ABBREVIATE);

	public static final EDataType BIGDECIMAL = new EDataType(
			ETYPE_BIGDECIMAL_STRING, ETYPE_BIGDECIMAL_INT,
			BIGDECIMAL_ABBREVIATE);

	public static final EDataType DATE = new EDataType(ETYPE_DATE_STRING,
			ETYPE_DATE_INT, DATE_ABBREVIATE);

	public static final EDataType OBJECT = new EDataType(ETYPE_OBJECT_STRING,
			ETYPE_OBJECT_INT, OBJECT_ABBREVIATE);

	/**
	 * One-letter code such as "D" for BIGDECIMAL, returned by getAbbName and parsed by
	 * valueOfAbbreviate.
	 */
	private String abbName;

	private EDataType(final String name, final int tag, final String abbName) {
		super(name, tag);
		this.abbName = abbName;
	}

	/**
	 * The order here, not the declaration order above, must match the tags: BOOL is declared first
	 * but has tag 1, so it sits at index 1.
	 */
	private static final EDataType[] values = { STRING, BOOL, INT, BIGDECIMAL,
			DATE, OBJECT };

	private static final Map tagMap = new HashMap();

	public static final List VALUES = clinit(values, tagMap);

	public List family() {
		return VALUES;
	}

	public static EDataType valueOfAbbreviate(final String abbStr) {
		// Comparison is case-sensitive and null-safe: "T" gives DATE, while "t", null or any
		// unknown letter reaches the STRING fallback.
		if (BOOL_ABBREVIATE.equals(abbStr)) {
			return BOOL;
		} else if (BIGDECIMAL_ABBREVIATE.equals(abbStr)) {
			return BIGDECIMAL;
		} else if (DATE_ABBREVIATE.equals(abbStr)) {
			return DATE;
		}

		else if (INT_ABBREVIATE.equals(abbStr)) {
			return INT;
		} else if (STRING_ABBREVIATE.equals(abbStr)) {
			return STRING;
		} else if (OBJECT_ABBREVIATE.equals(abbStr)) {
			return OBJECT;
		}

		return STRING;
	}

	public static EDataType valueOf(final int tag) {
		// valueOf(3) returns values[3], which is BIGDECIMAL; 6 or -1 throws
		// IllegalArgumentException.
		if (tag >= values.length || tag < 0) {
			throw new IllegalArgumentException(tag + "超出了范围");
		}
		return values[tag];
	}

	public String getAbbName() {
		return abbName;
	}
}
