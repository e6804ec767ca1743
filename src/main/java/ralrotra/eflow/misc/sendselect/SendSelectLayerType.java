/*
 * Defines the eleven fixed layers (None, Org, OU1 to OU7, OU, User) at which a sender can be
 * chosen, each with a name and an int code. Each constant is a private-constructor instance, and
 * the `values` array lists them in code order, so a code is also the array index. The array and
 * the empty `tagMap` are passed to the inherited `clinit`, which produces the shared `VALUES`
 * list. The int form of `valueOf` reads the array, and the string form reads `tagMap`.
 */
package ralrotra.eflow.misc.sendselect;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发起人选择层级的枚举类型
 */
public class SendSelectLayerType extends AbsEnum {
	// ---------------------------------------------------------------------------------------

	private static final long serialVersionUID = 1L;

	// ---------------------------------------------------------------------------------------
	private static final int NONE_INT = 0;

	private static final int ORG_INT = 1;

	private static final int OU1_INT = 2;

	private static final int OU2_INT = 3;

	private static final int OU3_INT = 4;

	private static final int OU4_INT = 5;

	private static final int OU5_INT = 6;

	private static final int OU6_INT = 7;

	private static final int OU7_INT = 8;

	/**
	 * The general OU layer gets code 9, after the seven numbered OU levels, so codes do not rise
	 * with depth past OU7.
	 */
	private static final int OU_INT = 9;

	private static final int USER_INT = 10;

	private static final String NONE_STR = "None";

	private static final String ORG_STR = "Org";

	private static final String OU1_STR = "OU1";

	private static final String OU2_STR = "OU2";

	private static final String OU3_STR = "OU3";

	private static final String OU4_STR = "OU4";

	private static final String OU5_STR = "OU5";

	private static final String OU6_STR = "OU6";

	private static final String OU7_STR = "OU7";

	private static final String OU_STR = "OU";

	private static final String USER_STR = "User";
	// ---------------------------------------------------------------------------------------
	public static final SendSelectLayerType NONE = new SendSelectLayerType(
			NONE_STR, NONE_INT);

	public static final SendSelectLayerType ORG = new SendSelectLayerType(
			ORG_STR, ORG_INT);

	public static final SendSelectLayerType OU1 = new SendSelectLayerType(
			OU1_STR, OU1_INT);

	public static final SendSelectLayerType OU2 = new SendSelectLayerType(
			OU2_STR, OU2_INT);

	public static final SendSelectLayerType OU3 = new SendSelectLayerType(
			OU3_STR, OU3_INT);

	public static final SendSelectLayerType OU4 = new SendSelectLayerType(
			OU4_STR, OU4_INT);

	public static final SendSelectLayerType OU5 = new SendSelectLayerType(
			OU5_STR, OU5_INT);

	public static final SendSelectLayerType OU6 = new SendSelectLayerType(
			OU6_STR, OU6_INT);

	public static final SendSelectLayerType OU7 = new SendSelectLayerType(
			OU7_STR, OU7_INT);
	
	public static final SendSelectLayerType OU = new SendSelectLayerType(
			OU_STR, OU_INT);

	public static final SendSelectLayerType USER = new SendSelectLayerType(
			USER_STR, USER_INT);

	// ---------------------------------------------------------------------------------------
	private static final SendSelectLayerType[] values = { NONE, ORG, OU1, OU2,
			OU3, OU4, OU5, OU6, OU7, OU, USER };

	// ---------------------------------------------------------------------------------------
	// 构建id域值为Map
	private static final Map tagMap = new HashMap();

	/**
	 * Static fields initialise in textual order, so `tagMap` and `values` must be declared above
	 * this line. Moving either one below it would hand null to `clinit`.
	 */
	public static final List VALUES = clinit(values, tagMap);

	// ---------------------------------------------------------------------------------------

	private SendSelectLayerType(String string, int i) {
		// Private, so the constants above are the only instances that can exist.
		super(string, i);
	}

	/**
	 * Every instance returns the same static `VALUES` list.
	 */
	public List family() {
		return VALUES;
	}

	/**
	 * 按int,得到对应的 SendSelectLayerType
	 * 
	 * @param value:
	 *            id枚举的数字字段
	 */
	public static SendSelectLayerType valueOf(int value) {
		// Codes run 0 to 10 in array order, so the code is the index. For example, `valueOf(3)`
		// gives `values[3]`, which is OU2. Both 11 and -1 fail this check and throw.
		if ((value < SendSelectLayerType.values.length) && (value >= 0)) {
			return SendSelectLayerType.values[value];
		}
		throw new IllegalArgumentException(value + "超出了范围");
	}

	//--------------------------------------------------------------------------------
	/**
	 * 按字符串,得到对应的层级值
	 * @param name:
	 *            名称,String
	 */
	public static SendSelectLayerType valueOf(String name) {
		Object obj = SendSelectLayerType.tagMap.get(name);
		// A name with no entry in `tagMap` throws `IllegalArgumentException` rather than returning
		// null.
		if (obj == null) {
			throw new IllegalArgumentException("不合法的枚举字符串:" + name);
		} else {
			return (SendSelectLayerType) obj;
		}
	}
}
