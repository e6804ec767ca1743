/*
 * Serializes an action's result as an ActResult element that holds an optional postMsg node
 * followed by the following-act markup.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl.actresult;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.misc.followingact.FollowingAct;

public class SimpleActResultCtrl extends AbsToXmlString {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as a fresh FollowingAct so addToXMLLikeString can call it before any setter has run.
	 */
	private FollowingAct followingAct = new FollowingAct();

	private String postMsg;

	public FollowingAct getFollowingAct() {
		return followingAct;
	}

	public void setFollowingAct(FollowingAct followingAct) {
		this.followingAct = followingAct;
	}

	public String getPostMsg() {
		return postMsg;
	}

	public void setPostMsg(String postMsg) {
		this.postMsg = postMsg;
	}

	/**
	 * Writes into the caller's buffer and returns that same buffer, so calls can be chained.
	 */
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		sb.append("<ActResult>");
		StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "postMsg", postMsg, false);
		followingAct.addToXMLLikeString(sb);
		sb.append("</ActResult>");
		return sb;
	}
}
