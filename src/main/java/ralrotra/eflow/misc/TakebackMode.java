/*
 * Enumerates take-back modes on the AbsEnum pattern with ints 0, 1 and 2: chosen steps, all steps,
 * or stepping back one level at a time. values keeps them in that order and goes with tagMap to
 * the inherited clinit, which builds VALUES for family. valueOf(String) resolves names via tagMap
 * and valueOf(int) indexes values.
 */
package ralrotra.eflow.misc;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收回方式<br>
 * 
 * Select:选择收回的节点<br>
 * All:所有节点<br>
 * Goback:逐级返回<br>
 * 
 */
public class TakebackMode extends AbsEnum {

	private static final long serialVersionUID = 1L;

	private static final int SELECT_INT = 0;
	private static final int ALL_INT = SELECT_INT + 1;
	private static final int GOBACK_INT = ALL_INT + 1;

	private static final String SELECT_STR = "Select";
	private static final String All_STR = "All";
	/**
	 * GOBACK is constructed with this string as its name, not with "Goback".
	 */
	private static final String GOBACK_STR = "None";

	protected TakebackMode(String name, int ordinal) {
		super(name, ordinal);
	}

	/**
	 * 选择收回的节点
	 */
	public static final TakebackMode SELECT = new TakebackMode(SELECT_STR, SELECT_INT);

	/**
	 * 所有节点
	 */
	public static final TakebackMode ALL = new TakebackMode(All_STR, ALL_INT);

	/**
	 * 逐级返回
	 */
	public static final TakebackMode GOBACK = new TakebackMode(GOBACK_STR, GOBACK_INT);

	/**
	 * Index order equals the ints, so valueOf(2) returns GOBACK.
	 */
	private static final TakebackMode values[] = { SELECT, ALL, GOBACK };

	private static final Map tagMap = new HashMap();

	public static final List VALUES = clinit(values, tagMap);

	/**
	 * 通过tag获取枚举
	 * 
	 * @param tag
	 *            String
	 * @return TakebackMode
	 */
	public static TakebackMode valueOf(String tag) {
		// Exact HashMap lookup; a null or unknown tag throws IllegalArgumentException instead of
		// returning null.
		Object obj = tagMap.get(tag);
		if (obj == null) {
			throw new IllegalArgumentException("不合法的枚举字符串:" + tag);
		} else {
			return (TakebackMode) obj;
		}
	}

	/**
	 * valueOf
	 * 
	 * @param tag
	 *            int
	 * @return TakebackMode
	 */
	public static TakebackMode valueOf(int tag) {
		// Bounds are 0..2, taken from values.length, so adding a constant to values widens the
		// accepted range by itself.
		if (tag >= values.length || tag < 0) {
			throw new IllegalArgumentException(String.valueOf(tag) + "超出了范围");
		}
		return values[tag];
	}

	/**
	 * family
	 * 
	 * @return List
	 */
	public List family() {
		return VALUES;
	}
}
