/*
 * Defines six scopes for a user level (none, company, department, two numbered department levels
 * and single user) on the AbsEnum pattern. values lists them in int order 0..5 even though the
 * constants are declared in a different order. values is passed with tagMap to the inherited
 * clinit, which builds VALUES for family. Only lookup by name is offered, through tagMap.
 */
package ralrotra.eflow.misc;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OrgOUUserLevel
 * 
 */
public class OrgOUUserLevel extends AbsEnum {

	private static final long serialVersionUID = 1L;

	private static final int NONE_INT = 0;
	/**
	 * ORG takes 1 and OU follows at 2, unlike OrgOULevel where the generic OU level comes last, so
	 * ints from the two classes do not line up.
	 */
	private static final int ORG_INT = 1;
	private static final int OU_INT = ORG_INT + 1;
	private static final int OU1_INT = OU_INT + 1;
	private static final int OU2_INT = OU1_INT + 1;
	private static final int USER_INT = OU2_INT + 1;

	private static final String NONE_STR = "None";
	private static final String ORG_STR = "Org";
	private static final String OU_STR = "OU";
	private static final String OU1_STR = "OU1";
	private static final String OU2_STR = "OU2";
	private static final String USER_STR = "User";

	protected OrgOUUserLevel(String name, int ordinal) {
		super(name, ordinal);
	}

	public static final OrgOUUserLevel NONE = new OrgOUUserLevel(NONE_STR, NONE_INT);

	/**
	 * 部门
	 */
	public static final OrgOUUserLevel OU = new OrgOUUserLevel(OU_STR, OU_INT);

	/**
	 * 一级部门
	 */
	public static final OrgOUUserLevel OU1 = new OrgOUUserLevel(OU1_STR, OU1_INT);

	/**
	 * 二级部门
	 */
	public static final OrgOUUserLevel OU2 = new OrgOUUserLevel(OU2_STR, OU2_INT);

	public static final OrgOUUserLevel ORG = new OrgOUUserLevel(ORG_STR, ORG_INT);

	public static final OrgOUUserLevel USER = new OrgOUUserLevel(USER_STR, USER_INT);

	/**
	 * Declared after every constant so none is still null here; ORG sits at index 1 to match its
	 * int even though it is created after OU2.
	 */
	private static final OrgOUUserLevel values[] = { NONE, ORG, OU, OU1, OU2, USER };

	private static final Map tagMap = new HashMap();

	public static final List VALUES = clinit(values, tagMap);

	public List family() {
		return VALUES;
	}

	public static OrgOUUserLevel valueOf(String tag) {
		// Plain HashMap lookup with no case-insensitive ORG shortcut; a missing or null tag throws
		// IllegalArgumentException.
		Object obj = tagMap.get(tag);
		if (obj == null) {
			throw new IllegalArgumentException("不合法的枚举字符串:" + tag);
		} else {
			return (OrgOUUserLevel) obj;
		}
	}

}
