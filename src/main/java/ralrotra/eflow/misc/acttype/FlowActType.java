/*
 * Lists the four flow actions, COMMENT, SEND, RESEND and TAKEBACK, tagged 0 to 3 in array order,
 * and converts both tags and name strings back to the shared constants.
 */
package ralrotra.eflow.misc.acttype;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowActType extends AbsEnum{

	private static final long serialVersionUID = 1L;

	private static final int COMMENT_INT = 0;
	private static final int SEND_INT = 1;
	private static final int RESEND_INT = 2;
	private static final int TAKEBACK_INT = 3;
	
	private static final String COMMENT_STR = "Comment";
	private static final String SEND_STR = "Send";
	private static final String RESEND_STR = "Resend";
	private static final String TAKEBACK_STR = "Takeback";
	
	private FlowActType(String name, int tag){
		super(name, tag);
	}
	
	public static final FlowActType COMMENT = new FlowActType(FlowActType.COMMENT_STR, FlowActType.COMMENT_INT);
	public static final FlowActType SEND = new FlowActType(FlowActType.SEND_STR, FlowActType.SEND_INT);
	public static final FlowActType RESEND = new FlowActType(FlowActType.RESEND_STR, FlowActType.RESEND_INT);
	public static final FlowActType TAKEBACK = new FlowActType(FlowActType.TAKEBACK_STR, FlowActType.TAKEBACK_INT);
	
	/**
	 * Order differs from ActType: here COMMENT is 0 rather than 2, so tags cannot be exchanged
	 * between the two classes.
	 */
	private static final FlowActType[] values = new FlowActType[]{COMMENT, SEND, RESEND, TAKEBACK};
	private static final Map tagMap = new HashMap();
	public static final List VALUES = AbsEnum.clinit(values, tagMap);
	
	public List family() {return VALUES;}
	
	/**
	 * Because tag equals position, values[tag] is the answer; tag 4 equals the array length and is
	 * rejected.
	 */
	public static FlowActType valueOf(int tag){
		if(tag >= values.length || tag < 0)
			throw new IllegalArgumentException(String.valueOf(tag) + "超出了范围");
		return values[tag];
	}
	
	/**
	 * A string tagMap has no entry for throws instead of returning null, so callers never get null
	 * back.
	 */
	public static FlowActType valueOf(String tagStr){
		Object result = tagMap.get(tagStr);
		if(result == null)
			throw new IllegalArgumentException("不合法的枚举字符串:" + tagStr);
		return (FlowActType)result;
	}

}
