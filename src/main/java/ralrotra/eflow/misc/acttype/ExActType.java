/*
 * Combines the three component kinds and the four flow kinds into seven constants tagged 0 to 6,
 * so the same name carries a different tag here than elsewhere: SEND is 3, while ActType and
 * FlowActType give it 1. Constants are resolved from their name strings through valueOf(String).
 * The constructor is protected, so subclasses can create further instances outside values.
 */
package ralrotra.eflow.misc.acttype;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExActType extends AbsEnum {

	private static final long serialVersionUID = 1L;

	protected ExActType(String name, int tag) {
		super(name, tag);
	}
	
	private static final int BUTTON_INT = 0;
	private static final int HIDDEN_INT = 1;
	private static final int FLAG_INT = 2;
	private static final int SEND_INT = 3;
	private static final int COMMENT_INT = 4;
	private static final int TAKEBACK_INT = 5;
	private static final int RESEND_INT = 6;
	
	private static final String BUTTON_STR = "Button";
	private static final String HIDDEN_STR = "Hidden";
	private static final String FLAG_STR = "Flag";
	private static final String SEND_STR = "Send";
	private static final String COMMENT_STR = "Comment";
	private static final String TAKEBACK_STR = "Takeback";
	private static final String RESEND_STR = "Resend";
	
	public static final ExActType BUTTON = new ExActType(ExActType.BUTTON_STR, ExActType.BUTTON_INT);
	public static final ExActType HIDDEN = new ExActType(ExActType.HIDDEN_STR, ExActType.HIDDEN_INT);
	public static final ExActType FLAG = new ExActType(ExActType.FLAG_STR, ExActType.FLAG_INT);
	public static final ExActType SEND = new ExActType(ExActType.SEND_STR, ExActType.SEND_INT);
	public static final ExActType COMMENT = new ExActType(ExActType.COMMENT_STR, ExActType.COMMENT_INT);
	public static final ExActType TAKEBACK = new ExActType(ExActType.TAKEBACK_STR, ExActType.TAKEBACK_INT);
	public static final ExActType RESEND = new ExActType(ExActType.RESEND_STR, ExActType.RESEND_INT);
	
	/**
	 * Order here follows the tags, and because static fields initialize in textual order, this
	 * array must come after the constants it lists.
	 */
	private static final ExActType[] values = new ExActType[]{BUTTON, HIDDEN, FLAG, SEND, COMMENT, TAKEBACK, RESEND};
	private static final Map tagMap = new HashMap();
	public static final List VALUES = AbsEnum.clinit(values, tagMap);
	
	/**
	 * Looks tagStr up in tagMap, which clinit receives empty; any string without an entry throws
	 * IllegalArgumentException naming that string.
	 */
	public static ExActType valueOf(String tagStr) {
		Object result = tagMap.get(tagStr);
		if(result == null) throw new IllegalArgumentException("不合法的枚举字符串:" + tagStr);
		return (ExActType)result;
	}
	
	public List family() {return VALUES;}

}
