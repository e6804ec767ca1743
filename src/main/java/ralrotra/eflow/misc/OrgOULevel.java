/*
 * Defines ten fixed organization-scope levels on the inherited AbsEnum pattern: everyone, company,
 * seven numbered department levels and a generic department level. Each constant pairs a name with
 * an int equal to its index in values, so valueOf(int) can index the array directly. The inherited
 * clinit receives values and tagMap and produces VALUES, which family returns. valueOf(String)
 * resolves names through tagMap, with a case-insensitive shortcut for ORG.
 */
package ralrotra.eflow.misc;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OrgOULevel
 * 
 */
public class OrgOULevel extends AbsEnum {

	private static final long serialVersionUID = 1L;

	private static final int ALL_INT = 0;
	/**
	 * Ints are chained by +1 from 0, so inserting a level here shifts every later int, and the
	 * order of the values array must be changed to match.
	 */
	private static final int ORG_INT = ALL_INT + 1;
	private static final int OU1_INT = ORG_INT + 1;
	private static final int OU2_INT = OU1_INT + 1;
	private static final int OU3_INT = OU2_INT + 1;
	private static final int OU4_INT = OU3_INT + 1;
	private static final int OU5_INT = OU4_INT + 1;
	private static final int OU6_INT = OU5_INT + 1;
	private static final int OU7_INT = OU6_INT + 1;
	private static final int OU_INT = OU7_INT + 1;

	private static final String ALL_STR = "All";
	private static final String ORG_STR = "Org";
	private static final String OU1_STR = "OU1";
	private static final String OU2_STR = "OU2";
	private static final String OU3_STR = "OU3";
	private static final String OU4_STR = "OU4";
	private static final String OU5_STR = "OU5";
	private static final String OU6_STR = "OU6";
	private static final String OU7_STR = "OU7";
	private static final String OU_STR = "OU";

	private OrgOULevel(String name, int ordinal) {
		super(name, ordinal);
	}

	/**
	 * 全员
	 */
	public static final OrgOULevel ALL = new OrgOULevel(ALL_STR, ALL_INT);

	/**
	 * 公司
	 */
	public static final OrgOULevel ORG = new OrgOULevel(ORG_STR, ORG_INT);

	/**
	 * 一级部门
	 */
	public static final OrgOULevel OU1 = new OrgOULevel(OU1_STR, OU1_INT);

	/**
	 * 二级部门
	 */
	public static final OrgOULevel OU2 = new OrgOULevel(OU2_STR, OU2_INT);

	/**
	 * 三级部门
	 */
	public static final OrgOULevel OU3 = new OrgOULevel(OU3_STR, OU3_INT);

	/**
	 * 四级部门
	 */
	public static final OrgOULevel OU4 = new OrgOULevel(OU4_STR, OU4_INT);

	/**
	 * 五级部门
	 */
	public static final OrgOULevel OU5 = new OrgOULevel(OU5_STR, OU5_INT);

	/**
	 * 六级部门
	 */
	public static final OrgOULevel OU6 = new OrgOULevel(OU6_STR, OU6_INT);

	/**
	 * 七级部门
	 */
	public static final OrgOULevel OU7 = new OrgOULevel(OU7_STR, OU7_INT);

	/**
	 * 部门
	 */
	public static final OrgOULevel OU = new OrgOULevel(OU_STR, OU_INT);

	/**
	 * Must be declared after all constants, since static fields initialize in text order and
	 * earlier references would still be null; position k holds the constant whose int is k, e.g.
	 * index 9 is OU.
	 */
	private static final OrgOULevel values[] = { ALL, ORG, OU1, OU2, OU3, OU4, OU5, OU6, OU7, OU };

	/**
	 * Declared before VALUES so the map already exists when clinit receives it; this class does
	 * nothing else with it apart from the lookup in valueOf(String).
	 */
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
	 * @return OrgOULevel
	 */
	public static OrgOULevel valueOf(int tag) {
		// Rejects anything outside 0..9: valueOf(9) gives OU, while 10 or -1 throws
		// IllegalArgumentException.
		if (tag >= values.length || tag < 0) {
			throw new IllegalArgumentException(String.valueOf(tag) + "超出了范围");
		}
		return values[tag];
	}

	/**
	 * valueOf（Org不区分大小写）
	 * 
	 * @param tag
	 *            String
	 * @return OrgOULevel
	 */
	public static OrgOULevel valueOf(String tag) {
		// Only ORG is matched ignoring case, so "org" or "ORG" return ORG while any other tag
		// still needs the exact lookup below; a null tag falls through to that lookup.
		if (ORG.name.equalsIgnoreCase(tag)) {
			return ORG;
		}

		Object obj = tagMap.get(tag);
		// Unknown or null tags end here with IllegalArgumentException rather than a null return.
		if (obj == null) {
			throw new IllegalArgumentException("不合法的枚举字符串:" + tag);
		} else {
			return (OrgOULevel) obj;
		}
	}

}
