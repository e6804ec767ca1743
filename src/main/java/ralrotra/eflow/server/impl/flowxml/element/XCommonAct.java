/*
 * Holds a common action's confirmation message and following action, both null until set.
 * followingAct has package access, so other classes in this package can also read it directly.
 */
package ralrotra.eflow.server.impl.flowxml.element;

import ralrotra.eflow.misc.followingact.FollowingAct;

/**
 * 
 * 普通活动对应的XElement类
 */
public class XCommonAct extends AbsXElement {
	private static final long serialVersionUID = 1L;

	/**
	 * 确认信息
	 */
	private String confirmMsg;

	/**
	 * 后续动作
	 */
	FollowingAct followingAct;

	/**
	 * 取得后续动作
	 * 
	 * @return
	 */
	public FollowingAct getFollowingAct() {
		return this.followingAct;
	}

	/**
	 * 设置后续动作
	 * 
	 * @param followingAct
	 */
	public void setFollowingAct(FollowingAct followingAct) {
		this.followingAct = followingAct;
	}

	public String getConfirmMsg() {
		return confirmMsg;
	}

	public void setConfirmMsg(String confirmMsg) {
		this.confirmMsg = confirmMsg;
	}
}
