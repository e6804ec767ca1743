/*
 * Names which flow in a nested hierarchy a setting refers to: the current flow, its parent or the
 * top flow. The three constants are collected into values and then, through clinit, into tagMap
 * and VALUES. Only a string lookup is exposed, and family() returns that shared VALUES list.
 */
package ralrotra.eflow.server.impl.flowxml.xenum;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流类型
 */
public class FlowLevelType extends AbsEnum{
	private static final long serialVersionUID = 1L;
	
	/**
	 * 构造方法
	 * @param name
	 * @param ordinal
	 */
	protected FlowLevelType(String name, int ordinal) {
		super(name, ordinal);
	}
	
	private static final int CURRENT_FLOW_INT = 0;
	private static final int PARENT_FLOW_INT = 1;
	private static final int TOP_FLOW_INT = 2;
	
	private static final String CURRENT_FLOW_STR = "Current";
	private static final String PARENT_FLOW_STR = "Parent";
	private static final String TOP_FLOW_STR = "Top";
	
	/**当前流*/
	public static final FlowLevelType CURRENT_FLOW = new FlowLevelType(CURRENT_FLOW_STR, CURRENT_FLOW_INT);
	/**父流*/
	public static final FlowLevelType PARENT_FLOW = new FlowLevelType(PARENT_FLOW_STR, PARENT_FLOW_INT);
	/**顶层流*/
	public static final FlowLevelType TOP_FLOW = new FlowLevelType(TOP_FLOW_STR, TOP_FLOW_INT);
	
	private static final FlowLevelType[] values =  new FlowLevelType[]{CURRENT_FLOW,PARENT_FLOW,TOP_FLOW};
	private static final Map tagMap = new HashMap();
	public static final List VALUES = clinit(values, tagMap);

	/**
	 * 将字符串转化成该枚举对象
	 * @param enumAsString
	 * @return
	 */
	public static FlowLevelType valueOf(String enumAsString) {
	   Object ret = tagMap.get(enumAsString);
	   // A miss, including a null argument, throws instead of returning null, so callers need no
	   // null check on the result.
	   if (ret == null) throw new IllegalArgumentException("不合法的枚举字符串:" + enumAsString);
		return (FlowLevelType) ret;
	}
	/**
	 * 将自身所有枚举元素返回
	 */
	public List family() {
		return VALUES;
	}
}
