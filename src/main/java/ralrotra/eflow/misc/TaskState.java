/*
 * Enumerates task states on the AbsEnum pattern: doing, done, waiting for a subflow, deputized,
 * taken back and read-only. Each constant carries an explicit int 0..5, but the constants are
 * declared in a different order from those ints, so values is what ties each int to its constant.
 * values and tagMap go to the inherited clinit, which produces VALUES for family. The two valueOf
 * overloads look up by name through tagMap or by int through values.
 */
package ralrotra.eflow.misc;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TaskState
 * 
 */
public class TaskState extends AbsEnum {

	private static final long serialVersionUID = 1L;

	/**
	 * These ints are written out rather than chained, so a new state needs a fresh unused number
	 * and a slot at that index in values.
	 */
	private static final int DOING_INT = 0;
	private static final int DONE_INT = 1;
	private static final int WAIT_INT = 2;
	private static final int DEPUTY_INT = 3;
	private static final int TAKENBACK_INT = 4;
	private static final int READONLY_INT = 5;

	private static final String DOING_STR = "Doing";
	private static final String DONE_STR = "Done";
	private static final String WAIT_STR = "Wait";
	private static final String DEPUTY_STR = "Deputy";
	private static final String TAKENBACK_STR = "TakenBack";
	private static final String READONLY_STR = "ReadOnly";

	protected TaskState(String name, int ordinal) {
		super(name, ordinal);
	}

	/**
	 * doing
	 */
	public static final TaskState DOING = new TaskState(DOING_STR, DOING_INT);

	/**
	 * done
	 */
	public static final TaskState DONE = new TaskState(DONE_STR, DONE_INT);

	/**
	 * 代理
	 */
	public static final TaskState DEPUTY = new TaskState(DEPUTY_STR, DEPUTY_INT);

	/**
	 * 被收回
	 */
	public static final TaskState TAKENBACK = new TaskState(TAKENBACK_STR, TAKENBACK_INT);

	/**
	 * 等到子流程结束
	 */
	public static final TaskState WAIT = new TaskState(WAIT_STR, WAIT_INT);

	/**
	 * 只读
	 */
	public static final TaskState READONLY = new TaskState(READONLY_STR, READONLY_INT);

	/**
	 * Ordered by int, not by declaration: WAIT is declared fifth but sits at index 2 because
	 * WAIT_INT is 2, so valueOf(2) returns WAIT.
	 */
	private static final TaskState values[] = { DOING, DONE, WAIT, DEPUTY, TAKENBACK, READONLY };

	private static final Map tagMap = new HashMap();

	public static final List VALUES = clinit(values, tagMap);

	/**
	 * valueOf
	 * 
	 * @param tag
	 *            String
	 * @return TaskState
	 */
	public static TaskState valueOf(String tag) {
		Object obj = tagMap.get(tag);
		if (obj == null) {
			throw new IllegalArgumentException("不合法的枚举字符串:" + tag);
		} else {
			return (TaskState) obj;
		}
	}

	/**
	 * valueOf
	 * 
	 * @param tag
	 *            int
	 * @return TaskState
	 */
	public static TaskState valueOf(int tag) {
		// Checks 0..5; for example 6 or -1 throws IllegalArgumentException.
		if (tag >= values.length || tag < 0) {
			throw new IllegalArgumentException(String.valueOf(tag) + "超出了范围");
		}
		return values[tag];
	}

	public List family() {
		return VALUES;
	}
}
