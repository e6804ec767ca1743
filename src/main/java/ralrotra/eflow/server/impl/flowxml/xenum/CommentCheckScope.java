/*
 * Defines the fixed set of scopes for reviewing task comments as singleton constants, each pairing
 * a string tag with an int ordinal. The constants are built first, then gathered into the values
 * array and, through clinit, into tagMap and the VALUES list, so int lookups use array position
 * and string lookups use the map.
 */
package ralrotra.eflow.server.impl.flowxml.xenum;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对任务处理意见审核范围
 */
public class CommentCheckScope extends AbsEnum{
	private static final long serialVersionUID = 1L;

	/**
	 * Private, so no code outside the class can create more instances and callers can compare the
	 * constants by reference.
	 */
	private CommentCheckScope(String name, int ordinal) {
		super(name, ordinal);
	}

	private static final int ALL_INT = 0;
	private static final int MYOWN_INT = 1;
	private static final int MYORG_INT = 2;
	private static final int MYOU_INT = 3;
	private static final int MYOU1_INT = 4;
	private static final int MYOU2_INT = 5;
	
	private static final String ALL_STR = "All";
	private static final String MYOWN_STR = "MyOwn";
	private static final String MYORG_STR = "MyOrg";
	private static final String MYOU_STR = "MyOU";
	private static final String MYOU1_STR = "MyOU1";
	private static final String MYOU2_STR = "MyOU2";

	/**审核所有*/
	public static final CommentCheckScope ALL = new CommentCheckScope(ALL_STR, ALL_INT);
	/**只审核自己的*/
	public static final CommentCheckScope MYOWN = new CommentCheckScope(MYOWN_STR, MYOWN_INT);
	/**审核自己机构内*/
	public static final CommentCheckScope MYORG = new CommentCheckScope(MYORG_STR, MYORG_INT);
	/**审核自己部门*/
	public static final CommentCheckScope MYOU = new CommentCheckScope(MYOU_STR, MYOU_INT);
	/**审核自己部门管辖内*/
	public static final CommentCheckScope MYOU1 = new CommentCheckScope(MYOU1_STR, MYOU1_INT);
	/**审核自己部门及管辖内*/
	public static final CommentCheckScope MYOU2 = new CommentCheckScope(MYOU2_STR, MYOU2_INT);
	
	/**
	 * Must come after the constant declarations because static fields initialize in textual order;
	 * placed earlier, the array would hold nulls. Each constant's position must equal its ordinal.
	 */
	private static final CommentCheckScope[] values =  new CommentCheckScope[]{ALL,MYOWN,MYORG,MYOU,MYOU1,MYOU2};
	private static final Map tagMap = new HashMap();
	public static final List VALUES = clinit(values, tagMap);

	public static CommentCheckScope valueOf(int enumAsInt) {
	   // Accepts only 0 to 5: for example 4 returns values[4], which is MYOU1, while 6 or -1
	   // throws.
	   if (enumAsInt >= values.length || enumAsInt <0)
		   throw new IllegalArgumentException(enumAsInt +"超出了范围");
		return values[enumAsInt];
	}
	public static CommentCheckScope valueOf(String enumAsString) {
	   Object ret = tagMap.get(enumAsString);
	   if (ret == null) throw new IllegalArgumentException("不合法的枚举字符串:" + enumAsString);
		return (CommentCheckScope)ret;
	}
	@Override
	public List family() {
		return VALUES;
	}
}
