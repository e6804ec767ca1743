/*
 * Enumerates the five kinds of flow step on the AbsEnum pattern, each constant holding a name
 * string and an int chained from 0 by +1. values lists them in that int order and goes with tagMap
 * to the inherited clinit, which returns VALUES, the list family reports. Lookup is by name only:
 * valueOf(String) reads tagMap and throws IllegalArgumentException for an unknown or null tag.
 * There is no int-based valueOf.
 */
package ralrotra.eflow.misc;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 环节类型<br>
 * 
 * Common:普通环节<br>
 * Subflow:子流程环节<br>
 * Auto:自动环节<br>
 * End:结束节点<br>
 * Return:返回节点<br>
 * 
 */
public class StepType extends AbsEnum {

	private static final long serialVersionUID = 1L;

	private static final int COMMON_INT = 0;
	/**
	 * Each int is derived from the previous one, so COMMON..RETURN become 0..4; reordering these
	 * lines renumbers every later step.
	 */
	private static final int SUBFLOW_INT = COMMON_INT + 1;
	private static final int AUTO_INT = SUBFLOW_INT + 1;
	private static final int END_INT = AUTO_INT + 1;
	private static final int RETURN_INT = END_INT + 1;

	private static final String COMMON_STR = "Common";
	private static final String SUBFLOW_STR = "Subflow";
	private static final String AUTO_STR = "Auto";
	private static final String END_STR = "End";
	private static final String RETURN_STR = "Return";

	protected StepType(String name, int ordinal) {
		super(name, ordinal);
	}

	/**
	 * 普通环节
	 */
	public static final StepType COMMON = new StepType(COMMON_STR, COMMON_INT);

	/**
	 * 子流程
	 */
	public static final StepType SUBFLOW = new StepType(SUBFLOW_STR, SUBFLOW_INT);

	/**
	 * 自动环节
	 */
	public static final StepType AUTO = new StepType(AUTO_STR, AUTO_INT);

	/**
	 * 结束节点
	 */
	public static final StepType END = new StepType(END_STR, END_INT);

	/**
	 * 返回节点
	 */
	public static final StepType RETURN = new StepType(RETURN_STR, RETURN_INT);

	/**
	 * Placed after all five constants because static initializers run top to bottom; its order
	 * matches the ints, so index 3 is END.
	 */
	private static final StepType values[] = { COMMON, SUBFLOW, AUTO, END, RETURN };

	private static final Map tagMap = new HashMap();

	/**
	 * tagMap is declared just above, so it is already a map and not null when clinit gets it.
	 */
	public static final List VALUES = clinit(values, tagMap);

	/**
	 * family
	 * 
	 * @return List
	 */
	public List family() {
		return VALUES;
	}

	public static StepType valueOf(String tag) {
		Object obj = tagMap.get(tag);
		if (obj == null) {
			throw new IllegalArgumentException("不合法的枚举字符串:" + tag);
		} else {
			return (StepType) obj;
		}
	}
}
