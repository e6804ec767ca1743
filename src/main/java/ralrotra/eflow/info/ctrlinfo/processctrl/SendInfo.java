/*
 * Carries the messages for before and after acting on one activity, and writes them with the
 * activity id as a SendMsg element.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.StringUtil;

/**
 * 发送控制信息
 */
public class SendInfo extends AbsToXmlString {
	private static final long serialVersionUID = 1L;
	
	// 操作的Activity的id
	private String id;	
	// 前期信息
	private String preMsg;
	// 后期信息
	private String postMsg;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPostMsg() {
		return postMsg;
	}
	public void setPostMsg(String postMsg) {
		this.postMsg = postMsg;
	}
	public String getPreMsg() {
		return preMsg;
	}
	public void setPreMsg(String preMsg) {
		this.preMsg = preMsg;
	}
	
	/* <SendMsg>
         <id>13</id>
         <preMsg>前期消息</preMsg>
         <postMsg>后期消息</postMsg>
       </SendMsg>
	 */
	@Override
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		sb.append("<SendMsg>");
		
		// Each child is written only when its value is not empty, so an object with nothing set
		// yields an empty SendMsg element.
		if(StringUtil.isNotNullEmptyStr(id)) {
			StringUtil.xmlLikeStrAppend(sb, "id", id);
		}
				
		// 前期消息
		if(StringUtil.isNotNullEmptyStr(preMsg)) {
			// The messages pass true as the helper's extra flag, a form the id element does not
			// use.
			StringUtil.xmlLikeStrAppend(sb, "preMsg", preMsg, true);
		}
		
		// 后期消息
		if(StringUtil.isNotNullEmptyStr(postMsg)) {
			StringUtil.xmlLikeStrAppend(sb, "postMsg", postMsg, true);
		}
		
		sb.append("</SendMsg>");
		return sb;
	}
	
}
