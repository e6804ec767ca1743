/*
 * Three singleton choices for how a node with several distributed pending tasks ends when one
 * person returns it or gives no comment: continue, wait for the others, or end at once. The int
 * lookup indexes the values array and the string lookup reads tagMap; both throw
 * IllegalArgumentException on unknown input.
 */
package ralrotra.eflow.server.impl.flowxml.xenum;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待办有多个分发，只要有一人无意见或退回，则该株结束
 */
public class EndFlowType extends AbsEnum{
	private static final long serialVersionUID = 1L;

	private EndFlowType(String name, int ordinal) {
		super(name, ordinal);
	}
	
	private static final int NO_INT = 0;
	private static final int WAIT_INT = 1;
	private static final int FORCE_INT = 2;
	
	private static final String NO_STR = "No";
	private static final String WAIT_STR = "Wait";
	private static final String FORCE_STR = "Force";
	
	/**不立即结束,继续流转到下一层节点，退回情况除外*/
    public static final EndFlowType NO = new EndFlowType(NO_STR, NO_INT);
    /**等待其他人处理完后再结束， 缺省记为通过*/
    public static final EndFlowType WAIT = new EndFlowType(WAIT_STR, WAIT_INT);
    /**立即结束流程， 撤销其他人待办*/
    public static final EndFlowType FORCE = new EndFlowType(FORCE_STR, FORCE_INT);
	
    /**
     * The order NO, WAIT, FORCE matches ordinals 0, 1, 2, so valueOf(2) returns FORCE; reordering
     * the array would break valueOf(int).
     */
    private static final EndFlowType[] values =  new EndFlowType[]{NO,WAIT,FORCE};
	private static final Map tagMap = new HashMap();
	public static final List VALUES = clinit(values, tagMap);

	public static EndFlowType valueOf(int enumAsInt) {
	   if (enumAsInt >= values.length || enumAsInt <0)
		   throw new IllegalArgumentException(enumAsInt +"超出了范围");
		return values[enumAsInt];
	}
	public static EndFlowType valueOf(String enumAsString) {
	   Object ret = tagMap.get(enumAsString);
	   if (ret == null) throw new IllegalArgumentException("不合法的枚举字符串:" + enumAsString);
		return (EndFlowType)ret;
	}
	@Override
	public List family() {
		return VALUES;
	}
}
