/*
 * Fixed set of four edit-permission states built on AbsEnum, each pairing a name with an int tag.
 * valueOf(String) looks the name up in tagMap, and valueOf(int) indexes the values array directly.
 */
package ralrotra.eflow.info.ctrlinfo.sysctrl.condition;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 用户编辑权限情况 */
public class EditStatusCondition extends AbsEnum {

	/** 串行版本号 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each tag must equal its constant's position in values, because valueOf(int) returns
	 * values[tag]; for example tag 2 gives values[2], which is EDIT.
	 */
	private static final int ALL_INT = 0;
	private static final int READ_INT = 1;
	private static final int EDIT_INT = 2;
	private static final int NONE_INT = 3;
	
	private static final String ALL_STR = "All";
	private static final String READ_STR = "Read";
	private static final String EDIT_STR = "Edit";
	private static final String NONE_STR = "None";

	protected EditStatusCondition(String aName, int aTag) {
		super(aName, aTag);
	}
	
	/** Status - 所有状态 */
	public static final EditStatusCondition ALL = new EditStatusCondition(
			ALL_STR, ALL_INT);
	/** Status - 只读 */
	public static final EditStatusCondition READ = new EditStatusCondition(
			READ_STR, READ_INT);
	/** Status - 可修改 */
	public static final EditStatusCondition EDIT = new EditStatusCondition(
			EDIT_STR, EDIT_INT);
	
	/** Status - 无权限 */
	public static final EditStatusCondition NONE = new EditStatusCondition(
			NONE_STR, NONE_INT);
	
	/**
	 * Declared after the four constants so that, with static fields initialized in text order, it
	 * holds them and not nulls; likewise values and tagMap must exist before clinit runs below.
	 */
	private static final EditStatusCondition[] values = {ALL, READ, EDIT, NONE};
	private static final Map tagMap = new HashMap();
	public static final List VALUES = clinit(values, tagMap);

	public List family() {
		return VALUES;
	}

	public static EditStatusCondition valueOf(String name) {
		Object obj = tagMap.get(name);
		if (obj != null)
			return (EditStatusCondition) obj;
		throw new IllegalArgumentException("不合法的枚举字符串:" + name);
	}

	/** 按序号取得枚举值，是 valueOf(String) 的补充 */
	public static EditStatusCondition valueOf(int tag) {
		if (tag >= values.length || tag < 0)
			throw new IllegalArgumentException(tag + "超出了范围");
		return values[tag];
	}
}
