/*
 * Enumerates the states of a concurrent thread on the AbsEnum pattern, with ints 0, 1 and 2:
 * doing, done, and waiting for a subflow. values holds them in that int order and goes with tagMap
 * to the inherited clinit, which yields VALUES for family. Name lookups go through tagMap and int
 * lookups through values; both throw IllegalArgumentException when nothing matches.
 */
package ralrotra.eflow.misc;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 并发线程状态<br>
 * 
 * Doing:进行中<br>
 * Done:完成<br>
 * Wait:等待子流程
 * 
 */
public class ThreadState extends AbsEnum {

	private static final long serialVersionUID = 1L;

	/**
	 * DOING, DONE and WAIT use the same ints and name strings as the matching TaskState constants.
	 */
	private static final int DOING_INT = 0;
	private static final int DONE_INT = 1;
	private static final int WAIT_INT = 2;

	private static final String DOING_STR = "Doing";
	private static final String DONE_STR = "Done";
	private static final String WAIT_STR = "Wait";

	protected ThreadState(String name, int ordinal) {
		super(name, ordinal);
	}

	/**
	 * doing
	 */
	public static final ThreadState DOING = new ThreadState(DOING_STR, DOING_INT);

	/**
	 * done
	 */
	public static final ThreadState DONE = new ThreadState(DONE_STR, DONE_INT);

	/**
	 * 等到子流程结束
	 */
	public static final ThreadState WAIT = new ThreadState(WAIT_STR, WAIT_INT);

	/**
	 * Declared after the constants so none is null; each index equals the constant's int, e.g. 1
	 * is DONE.
	 */
	private static final ThreadState values[] = { DOING, DONE, WAIT };

	private static final Map tagMap = new HashMap();

	public static final List VALUES = clinit(values, tagMap);

	/**
	 * 通过tag获取枚举
	 * 
	 * @param tag
	 *            String
	 * @return ThreadState
	 */
	public static ThreadState valueOf(String tag) {
		Object obj = tagMap.get(tag);
		if (obj == null) {
			throw new IllegalArgumentException("不合法的枚举字符串:" + tag);
		} else {
			return (ThreadState) obj;
		}
	}

	/**
	 * valueOf
	 * 
	 * @param tag
	 *            int
	 * @return ThreadState
	 */
	public static ThreadState valueOf(int tag) {
		// Accepts 0..2 only; anything else throws IllegalArgumentException.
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
