/*
 * Enumerates platform kinds on the AbsEnum pattern, with DEFAULT at ordinal 0 and both DOMINO and
 * OTHER carrying ordinal 1. values holds all three in declaration order and goes with tagMap to
 * the inherited clinit, which yields VALUES. valueOf(String) searches tagMap and valueOf(int)
 * indexes values.
 */
package ralrotra.eflow.misc;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PlatformType
 * 
 */
public class PlatformType extends AbsEnum {

	private static final long serialVersionUID = 1L;

	private static final int DEFAULT_INT = 0;
	private static final int DOMINO_INT = 1;

	/**
	 * Aliases OTHER_INT to DOMINO_INT, so the two constants share an ordinal while keeping
	 * separate names.
	 */
	private static final int OTHER_INT = DOMINO_INT;

	private static final String DEFAULT_STR = "Default";
	private static final String DOMINO_STR = "Domino";
	private static final String OTHER_STR = "Other";

	protected PlatformType(String name, int ordinal) {
		super(name, ordinal);
	}

	public static final PlatformType DEFAULT = new PlatformType(DEFAULT_STR, DEFAULT_INT);

	public static final PlatformType DOMINO = new PlatformType(DOMINO_STR, DOMINO_INT);

	/**
	 * 与DOMINO共用同一序号
	 */
	public static final PlatformType OTHER = new PlatformType(OTHER_STR, OTHER_INT);

	private static final PlatformType values[] = { DEFAULT, DOMINO, OTHER };

	private static final Map tagMap = new HashMap();

	public static final List VALUES = clinit(values, tagMap);

	public static PlatformType valueOf(String tag) {
		Object obj = tagMap.get(tag);
		if (obj == null) {
			throw new IllegalArgumentException("不合法的枚举字符串:" + tag);
		} else {
			return (PlatformType) obj;
		}
	}

	/**
	 * valueOf
	 * 
	 * @param tag
	 *            int
	 * @return PlatformType
	 */
	public static PlatformType valueOf(int tag) {
		// The range comes from the array length, 0..2, not from the ordinals: valueOf(1) returns
		// DOMINO and valueOf(2) returns OTHER, whose own ordinal is 1.
		if (tag >= values.length || tag < 0) {
			throw new IllegalArgumentException(String.valueOf(tag) + "超出了范围");
		}
		return values[tag];
	}

	public List family() {
		return VALUES;
	}
}
