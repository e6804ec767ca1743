/*
 * Defines five fixed action-kind constants, each pairing a display name with an integer tag equal
 * to its index in values. Tags resolve back to constants through valueOf(int), which indexes
 * values. Names resolve through valueOf(String), which reads tagMap after AbsEnum.clinit has been
 * handed both collections.
 */
package ralrotra.eflow.misc.acttype;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActType extends AbsEnum{
	
	private static final long serialVersionUID = 1L;

	private static final int COMMON_INT = 0;
	private static final int SEND_INT = 1;
	private static final int COMMENT_INT = 2;
	private static final int TAKEBACK_INT = 3;
	private static final int RESEND_INT = 4;
	
	private ActType(String name, int tag){
		super(name, tag);
	}
	
	private static final String COMMON_STR = "Common";
	private static final String SEND_STR = "Send";
	private static final String COMMENT_STR = "Comment";
	private static final String TAKEBACK_STR = "Takeback";
	private static final String RESEND_STR = "Resend";
	
	public static final ActType COMMON = new ActType(ActType.COMMON_STR, ActType.COMMON_INT);
	public static final ActType SEND = new ActType(ActType.SEND_STR, ActType.SEND_INT);
	public static final ActType COMMENT = new ActType(ActType.COMMENT_STR, ActType.COMMENT_INT);
	public static final ActType TAKEBACK = new ActType(ActType.TAKEBACK_STR, ActType.TAKEBACK_INT);
	public static final ActType RESEND = new ActType(ActType.RESEND_STR, ActType.RESEND_INT);
	
	/**
	 * Must stay below the constant declarations: static fields initialize in textual order, so if
	 * this line came earlier the array would hold nulls. Each constant's tag is its position here.
	 */
	private static final ActType[] values = new ActType[]{COMMON, SEND, COMMENT, TAKEBACK , RESEND};
	private static final Map tagMap = new HashMap();
	public static final List VALUES = AbsEnum.clinit(values, tagMap);
	
	public List family() {return VALUES;}
	
	/**
	 * Tag 3 returns values[3], TAKEBACK; 5 or -1 throws IllegalArgumentException, whose message
	 * says the tag is out of range.
	 */
	public static ActType valueOf(int tag){
		if(tag >= values.length || tag < 0) throw new IllegalArgumentException(String.valueOf(tag) + "超出了范围");
		return values[tag];
	}
	
	public static ActType valueOf(String tagStr){
		Object result = tagMap.get(tagStr);
		if(result == null) throw new IllegalArgumentException("不合法的枚举字符串:" + tagStr);
		return (ActType)result;
	}
	
}
