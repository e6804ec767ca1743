/*
 * Holds what a flow does after its current action, a type starting as DEFAULT plus a target action
 * id, and writes them as XML-like text.
 */
package ralrotra.eflow.misc.followingact;

import ralrotra.basic.util.StringUtil;

import java.io.Serializable;

/**
 * 表示流程的下一行动
 */
public class FollowingAct implements Serializable {

	private static final long serialVersionUID = 1L;

	private FollowingActType type = FollowingActType.DEFAULT;
	
	private String anotherActId;
	
	/** 将当前对象以XML格式添加到指定字符串 */
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		sb.append("<FollowingAct>");
		// setType(null) makes this line throw NullPointerException.
		StringUtil.xmlLikeStrAppend(sb, "type", this.type.name);
		// Reference comparison against the shared constant; the target id is written only for
		// ANOTHERACT and is ignored for every other type.
		if(this.type == FollowingActType.ANOTHERACT) {
			StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "actId", this.anotherActId, false);
		}
		sb.append("</FollowingAct>");
		return sb;
	}
	
	/** 流程当前行动执行完毕后要跳转至其它行动时，需要提供其它行动的ID */
	public String getAnotherActId() {return anotherActId;}
	/** 流程当前行动执行完毕后要跳转至其它行动时，需要提供其它行动的ID */
	public void setAnotherActId(String otherActId) {this.anotherActId = otherActId;}
	
	/** 流程当前的下一个行动类型  */
	public FollowingActType getType() {return type;}
	/** 流程当前的下一个行动类型  */
	public void setType(FollowingActType type) {this.type = type;}

}
