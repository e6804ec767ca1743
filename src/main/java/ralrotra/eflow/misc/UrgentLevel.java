/*
 * Enumerates three urgency levels (normal, urgent and most urgent) as AbsEnum constants
 * LEVEL0..LEVEL2, with ints 0..2 and names Level0..Level2. The private constructor keeps these the
 * only instances. values and tagMap are handed to the inherited clinit, which builds VALUES for
 * family. valueOf(int) indexes values and valueOf(String) searches tagMap.
 */
package ralrotra.eflow.misc;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UrgentLevel<br>
 * &nbsp;<br>
 * 0 正常<br>
 * &nbsp;<br>
 * 1 紧急<br>
 * &nbsp;<br>
 * 2 特急<br>
 * 
 */
public class UrgentLevel extends AbsEnum {

	private static final long serialVersionUID = 1L;

	private static final int LEVEL0_INT = 0;
	private static final int LEVEL1_INT = 1;
	private static final int LEVEL2_INT = 2;

	private static final String LEVEL0_STR = "Level0";
	private static final String LEVEL1_STR = "Level1";
	private static final String LEVEL2_STR = "Level2";

	private UrgentLevel(String name, int ordinal) {
		super(name, ordinal);
	}

	/**
	 * 正常
	 */
	public static final UrgentLevel LEVEL0 = new UrgentLevel(LEVEL0_STR, LEVEL0_INT);

	/**
	 * 紧急
	 */
	public static final UrgentLevel LEVEL1 = new UrgentLevel(LEVEL1_STR, LEVEL1_INT);

	/**
	 * 特急
	 */
	public static final UrgentLevel LEVEL2 = new UrgentLevel(LEVEL2_STR, LEVEL2_INT);

	/**
	 * The array index doubles as the urgency number: valueOf(2) returns LEVEL2.
	 */
	private static final UrgentLevel values[] = { LEVEL0, LEVEL1, LEVEL2 };

	private static final Map tagMap = new HashMap();

	public static final List VALUES = clinit(values, tagMap);

	/**
	 * family
	 * 
	 * @return List
	 */
	public List family() {
		return VALUES;
	}

	/**
	 * valueOf
	 * 
	 * @param tag
	 *            int
	 * @return UrgentLevel
	 */
	public static UrgentLevel valueOf(int tag) {
		// Outside 0..2 it throws IllegalArgumentException, so callers never receive a null level.
		if (tag >= values.length || tag < 0) {
			throw new IllegalArgumentException(String.valueOf(tag) + "超出了范围");
		}
		return values[tag];
	}

	public static UrgentLevel valueOf(String tag) {
		// Plain HashMap lookup, so matching is exact with no case folding of the kind OrgOULevel
		// applies to ORG; a null or unknown tag throws.
		Object obj = tagMap.get(tag);
		if (obj == null) {
			throw new IllegalArgumentException("不合法的枚举字符串:" + tag);
		} else {
			return (UrgentLevel) obj;
		}
	}
}
