/*
 * Defines the scopes within which a user may act on another person's unhandled node, as six
 * singleton constants with string tags and int ordinals. Only a string lookup is offered; it reads
 * tagMap, which nothing in the class writes except the clinit call. The ordinals differ from
 * CommentCheckScope's (MYORG is 1 here, 2 there), so the two types cannot be matched by number.
 */
package ralrotra.eflow.server.impl.flowxml.xenum;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeputyWaitScope extends AbsEnum {
	private static final long serialVersionUID = 1L;

	protected DeputyWaitScope(String name, int ordinal) {
		super(name, ordinal);
	}
	
	private static final int ALL_INT = 0;
	private static final int MYORG_INT = 1;
	private static final int MYOU_INT = 2;
	private static final int MYOU1_INT = 3;
	private static final int MYOU2_INT = 4;
	private static final int SAMETASK_INT = 5;
	
	private static final String ALL_STR = "All";
	private static final String MYORG_STR = "MyOrg";
	private static final String MYOU_STR = "MyOU";
	private static final String MYOU1_STR = "MyOU1";
	private static final String MYOU2_STR = "MyOU2";
	private static final String SAMETASK_STR = "SameTask";
	
	/**可以代操作所有人未处理的该流的该节点*/
	public static final DeputyWaitScope ALL = new DeputyWaitScope(ALL_STR, ALL_INT);
	/**可以代操作本组织下的所有人未处理的该流的该节点*/
	public static final DeputyWaitScope MYORG = new DeputyWaitScope(MYORG_STR, MYORG_INT);
	/**可以代操作本部门的所有人未处理的该流的该节点*/
	public static final DeputyWaitScope MYOU = new DeputyWaitScope(MYOU_STR, MYOU_INT);
	/**可以代操作本部管辖内的所有人未处理的该流的该节点*/
	public static final DeputyWaitScope MYOU1 = new DeputyWaitScope(MYOU1_STR, MYOU1_INT);
	/**可以代操作本部门及其管辖内的所有人未处理的该流的该节点*/
	public static final DeputyWaitScope MYOU2 = new DeputyWaitScope(MYOU2_STR, MYOU2_INT);
	/**一旦有操作人代接收了,其他未处理的操作人也就不能再代接收*/
	public static final DeputyWaitScope SAMETASK = new DeputyWaitScope(SAMETASK_STR,SAMETASK_INT);
	
	private static final DeputyWaitScope[] values =  new DeputyWaitScope[]{ALL,MYORG,MYOU,MYOU1,MYOU2,SAMETASK};
	/**
	 * Has to be created before VALUES on the next line, or clinit would receive null.
	 */
	private static final Map tagMap = new HashMap();
	public static final List VALUES = clinit(values, tagMap);
	public static DeputyWaitScope valueOf(String enumAsString) {
		   // An unknown or null tag yields null from the map and becomes an
		   // IllegalArgumentException naming the bad string.
		   Object ret = tagMap.get(enumAsString);
		   if (ret == null) throw new IllegalArgumentException("不合法的枚举字符串:" + enumAsString);
			return (DeputyWaitScope)ret;
		}
	public List family() {
		return VALUES;
	}
}
