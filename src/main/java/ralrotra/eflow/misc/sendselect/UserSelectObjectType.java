/*
 * Defines the ten kinds of object that can be picked when selecting users: Org, OU1 to OU7, OU and
 * User. It works like the layer type, with an ordered array for int lookup and a map for name
 * lookup, both set up through `clinit`. There is no None entry, so every code is one lower than
 * the code of the same-named layer. For example, Org is 0 here and 1 there, and OU is 8 here and 9
 * there.
 */
package ralrotra.eflow.misc.sendselect;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可以选择的User对象
 */
public class UserSelectObjectType extends AbsEnum {
	//---------------------------------------------------------------------------------------

	private static final long serialVersionUID = 1L;

	//---------------------------------------------------------------------------------------
	private static final int ORG_INT  = 0;
	private static final int OU1_INT  = 1;
	private static final int OU2_INT  = 2;
	private static final int OU3_INT  = 3;
	private static final int OU4_INT  = 4;
	private static final int OU5_INT  = 5;
	private static final int OU6_INT  = 6;
	private static final int OU7_INT  = 7;
	/**
	 * Code 8 here means OU, whereas code 8 in `SendSelectLayerType` is OU7. Convert between the
	 * two types by name, never by int.
	 */
	private static final int OU_INT   = 8;
	private static final int USER_INT = 9;

	//---------------------------------------------------------------------------------------
	private static final String ORG_STR  = "Org";
	private static final String OU1_STR  = "OU1";
	private static final String OU2_STR  = "OU2";
	private static final String OU3_STR  = "OU3";
	private static final String OU4_STR  = "OU4";
	private static final String OU5_STR  = "OU5";
	private static final String OU6_STR  = "OU6";
	private static final String OU7_STR  = "OU7";
	private static final String OU_STR   = "OU";
	private static final String USER_STR = "User";
	
	
	//---------------------------------------------------------------------------------------
	public static final UserSelectObjectType ORG = new UserSelectObjectType(
			ORG_STR, ORG_INT);

	public static final UserSelectObjectType OU1 = new UserSelectObjectType(
			OU1_STR, OU1_INT);

	public static final UserSelectObjectType OU2 = new UserSelectObjectType(
			OU2_STR, OU2_INT);
	
	public static final UserSelectObjectType OU3 = new UserSelectObjectType(
			OU3_STR, OU3_INT);
	
	public static final UserSelectObjectType OU4 = new UserSelectObjectType(
			OU4_STR, OU4_INT);

	public static final UserSelectObjectType OU5 = new UserSelectObjectType(
			OU5_STR, OU5_INT);

	public static final UserSelectObjectType OU6 = new UserSelectObjectType(
			OU6_STR, OU6_INT);
	
	public static final UserSelectObjectType OU7 = new UserSelectObjectType(
			OU7_STR, OU7_INT);
	
	public static final UserSelectObjectType OU = new UserSelectObjectType(
			OU_STR, OU_INT);
	
	public static final UserSelectObjectType USER = new UserSelectObjectType(
			USER_STR, USER_INT);
	
	private static final UserSelectObjectType[] values = {
		ORG, OU1, OU2, OU3, OU4, OU5, OU6, OU7, OU, USER
	};
	
	// ---------------------------------------------------------------------------------------
	// 构建id域值为Map
	private static final Map tagMap = new HashMap();

	/**
	 * `values` and `tagMap` are declared above, so they are already set when this static
	 * initialiser runs.
	 */
	public static final List VALUES = clinit(UserSelectObjectType.values, tagMap);

	// ---------------------------------------------------------------------------------------

	private UserSelectObjectType(String string, int i) {
		// Private, so only the ten constants can exist.
		super(string, i);
	}

	public List family() {
		return VALUES;
	}

	/**
	 * 按int,得到对应的 UserSelectObjectType
	 * 
	 * @param value:
	 *            id枚举的数字字段
	 */
	public static UserSelectObjectType valueOf(int value) {
		// Valid codes are 0 to 9. For example, `valueOf(9)` gives User, and `valueOf(10)` throws.
		if ((value < UserSelectObjectType.values.length) && (value >= 0)) {
			return UserSelectObjectType.values[value];
		}
		throw new IllegalArgumentException(value + "超出了范围");
	}

	//--------------------------------------------------------------------------------
	/**
	 * 按字符串,得到对应的对象类型
	 * @param name:
	 *            名称,String
	 */
	public static UserSelectObjectType valueOf(String name) {
		// A name with no entry in `tagMap` throws `IllegalArgumentException`.
		Object obj = UserSelectObjectType.tagMap.get(name);
		if (obj == null) {
			throw new IllegalArgumentException("不合法的枚举字符串:" + name);
		} else {
			return (UserSelectObjectType) obj;
		}
	}
}
