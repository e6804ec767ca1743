/*
 * Enumerates what to do with a to-do item when it is removed: nothing, delete it, or mark it done.
 * The constants take ints 0, 1 and 2, matching their index in values, which goes with tagMap to
 * the inherited clinit to build VALUES for family. valueOf(String) resolves through tagMap and
 * valueOf(int) reads values directly; both throw IllegalArgumentException when nothing matches.
 */
package ralrotra.eflow.misc;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoveTodoType extends AbsEnum {

	private static final long serialVersionUID = 1L;

	private static final int NONE_INT = 0;
	private static final int DELETE_INT = 1;
	private static final int SETDONE_INT = 2;

	private static final String NONE_STR = "None";
	private static final String DELETE_STR = "Delete";
	private static final String SETDONE_STR = "SetDone";

	protected RemoveTodoType(String name, int ordinal) {
		super(name, ordinal);
	}

	public static final RemoveTodoType NONE = new RemoveTodoType(NONE_STR, NONE_INT);

	public static final RemoveTodoType DELETE = new RemoveTodoType(DELETE_STR, DELETE_INT);

	public static final RemoveTodoType SETDONE = new RemoveTodoType(SETDONE_STR, SETDONE_INT);

	/**
	 * Order must stay NONE, DELETE, SETDONE so that valueOf(int) maps 2 to SETDONE; a new constant
	 * needs an int equal to its index here.
	 */
	private static final RemoveTodoType values[] = { NONE, DELETE, SETDONE };

	private static final Map tagMap = new HashMap();

	public static final List VALUES = clinit(values, tagMap);

	public static RemoveTodoType valueOf(String tag) {
		Object obj = tagMap.get(tag);
		if (obj == null) {
			throw new IllegalArgumentException("不合法的枚举字符串:" + tag);
		} else {
			return (RemoveTodoType) obj;
		}
	}

	/**
	 * valueOf
	 * 
	 * @param tag
	 *            int
	 * @return RemoveTodoType
	 */
	public static RemoveTodoType valueOf(int tag) {
		// Accepts only 0..2; for example 3 throws instead of returning null.
		if (tag >= values.length || tag < 0) {
			throw new IllegalArgumentException(String.valueOf(tag) + "超出了范围");
		}
		return values[tag];
	}

	public List family() {
		return VALUES;
	}
}
