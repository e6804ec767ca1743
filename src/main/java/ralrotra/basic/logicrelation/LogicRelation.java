/*
 * Enum-style constants AND, OR, XOR and NOT with tags 0 to 3; lookup by tag indexes the values
 * array, and lookup by name ignores case, both returning the shared instances.
 */
package ralrotra.basic.logicrelation;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogicRelation extends AbsEnum {
	private static final long serialVersionUID = 5456118653114924146L;

	private LogicRelation(String name, int ordinal) {
		super(name, ordinal);
	}

	private static final int AND_INT = 0;
	private static final int OR_INT = 1;
	private static final int XOR_INT = 2;
	private static final int NOT_INT = 3;

	private static final String AND_STR = "AND";
	private static final String OR_STR = "OR";
	private static final String XOR_STR = "XOR";
	private static final String NOT_STR = "NOT";

	public static final LogicRelation AND = new LogicRelation(AND_STR,
			AND_INT);

	public static final LogicRelation OR = new LogicRelation(OR_STR,
			OR_INT);

	public static final LogicRelation XOR = new LogicRelation(
			XOR_STR, XOR_INT);

	public static final LogicRelation NOT = new LogicRelation(
			NOT_STR, NOT_INT);

	/**
	 * Array position equals each constant's tag, which valueOf(int) relies on; this and tagMap
	 * must be initialised before VALUES, since static initialisers run in textual order.
	 */
	private static final LogicRelation[] values = { AND, OR, XOR, NOT };

	private static final Map tagMap = new HashMap();

	public static final List VALUES = clinit(values, tagMap);

	public List family() {
		return VALUES;
	}

	public static LogicRelation valueOf(int tag) {
		// Tags outside 0 to 3 throw; e.g. valueOf(2) returns values[2], which is XOR.
		if (tag >= values.length || tag < 0) {
			throw new IllegalArgumentException(tag + "超出了范围");
		}
		return values[tag];
	}

	public static LogicRelation valueOf(String str) {
		// Matching ignores case, so "or" yields OR; unknown or null text yields null rather than
		// an exception.
		if (AND.name.equalsIgnoreCase(str)) {
			return AND;
		} else if (OR.name.equalsIgnoreCase(str)) {
			return OR;
		} else if (XOR.name.equalsIgnoreCase(str)) {
			return XOR;
		} else if (NOT.name.equalsIgnoreCase(str)) {
			return NOT;
		} else {
			return null;
		}
	}
}
