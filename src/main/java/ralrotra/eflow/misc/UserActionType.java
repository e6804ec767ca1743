/*
 * Enumerates how a user record changed as AbsEnum constants with ints 0..3: none, added, changed
 * (such as a department move), or deleted. The private constructor keeps these four the only
 * instances. values, in int order, and tagMap go to the inherited clinit, which returns VALUES for
 * family. valueOf(int) reads values by index and valueOf(String) reads tagMap; both throw
 * IllegalArgumentException when nothing matches.
 */
package ralrotra.eflow.misc;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户操作类型
 * 
 */
public class UserActionType extends AbsEnum {

	private static final long serialVersionUID = 1L;

	private static final int NONE_INT = 0;

	private static final int NEW_INT = 1;

	private static final int CHANGE_INT = 2;

	private static final int DEL_INT = 3;

	private static final String NONE_STR = "None";

	private static final String NEW_STR = "New";

	private static final String CHANGE_STR = "Change";

	private static final String DEL_STR = "Del";

	private UserActionType(String name, int ordinal) {
		super(name, ordinal);
	}

	/**
	 * 无
	 */
	public static final UserActionType NONE = new UserActionType(NONE_STR, NONE_INT);

	/**
	 * 新加用户
	 */
	public static final UserActionType NEW = new UserActionType(NEW_STR, NEW_INT);

	/**
	 * 用户有更动,比如改部门或用户
	 */
	public static final UserActionType CHANGE = new UserActionType(CHANGE_STR, CHANGE_INT);

	/**
	 * 删除用户
	 */
	public static final UserActionType DEL = new UserActionType(DEL_STR, DEL_INT);

	/**
	 * Each position must equal the constant's int so that valueOf(3) returns DEL; keep this after
	 * the constant declarations, since static fields initialize in text order.
	 */
	private static final UserActionType values[] = { NONE, NEW, CHANGE, DEL };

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
	 * @return UserActionType
	 */
	public static UserActionType valueOf(int tag) {
		// The range is 0..3, taken from values.length; for example 4 throws.
		if (tag >= values.length || tag < 0) {
			throw new IllegalArgumentException(String.valueOf(tag) + "超出了范围");
		}
		return values[tag];
	}

	public static UserActionType valueOf(String tag) {
		// Exact HashMap lookup; a null or unknown tag throws rather than returning null.
		Object obj = tagMap.get(tag);
		if (obj == null) {
			throw new IllegalArgumentException("不合法的枚举字符串:" + tag);
		} else {
			return (UserActionType) obj;
		}
	}
}
