/*
 * Holds an action's comment settings: the target column UN, sign style, default text, mandatory
 * and agent flags, and the user scope that agents come from. toCommentCtrl turns part of these
 * into an ActCommentCtrl on its first call and hands back that same object afterwards.
 */
package ralrotra.eflow.server.impl.flowxml.element;

import ralrotra.eflow.info.ctrlinfo.processctrl.ActCommentCtrl;

/**
 * 
 *         动作的<Comment/>节点对应的XElement类
 */
public class XComment extends AbsXElement {
	private static final long serialVersionUID = 7181977014633795843L;

	/**
	 * 评论对应栏位的UN
	 */
	private String columnUN;

	/**
	 * 签名格式，指定如何展现签名
	 */
	private String signStyle;

	/**
	 * 默认的备注
	 */
	private String defaultComment;

	/**
	 * 是否必须写备注
	 */
	private boolean mandatory = false;

	/**
	 * 是否为代理签字
	 */
	private boolean agentComment = false;

	/**
	 * 代理人所在组
	 */
	private XUserScope agentUserScope;

	/**
	 * 取得代理人所在组
	 * @return
	 */
	public XUserScope getAgentUserScope() {
		return agentUserScope;
	}

	/**
	 * 设置代理人组
	 * @param agentUserScope
	 */
	public void setAgentUserScope(XUserScope agentUserScope) {
		this.agentUserScope = agentUserScope;
	}

	/**
	 * Filled by the first toCommentCtrl call and reused on every later call.
	 */
	private ActCommentCtrl commentCtrl;

	/**
	 * Only agentComment and columnUN are copied into the control; sign style, default comment,
	 * mandatory and the agent user scope stay on this object. Setter calls made after the first
	 * toCommentCtrl call do not reach the held control, so all settings must be in place before
	 * it.
	 */
	public ActCommentCtrl toCommentCtrl() {
		if (commentCtrl == null) {
			this.commentCtrl = new ActCommentCtrl();
			commentCtrl.setAgentComment(this.agentComment);
			commentCtrl.setColumnUN(columnUN);
		}
		return commentCtrl;
	}

	/**
	 * 是否为代理签字
	 * 
	 * @return
	 */
	public boolean isAgentComment() {
		return agentComment;
	}

	/**
	 * 设置为代理评论
	 * 
	 * @param agentComment
	 */
	public void setAgentComment(boolean agentComment) {
		this.agentComment = agentComment;
	}

	/**
	 * 批注对应的UN
	 * 
	 * @return
	 */
	public String getColumnUN() {
		return columnUN;
	}

	/**
	 * 设置批注对应的UN
	 * 
	 * @param columnUN
	 */
	public void setColumnUN(String columnUN) {
		this.columnUN = columnUN;
	}

	/**
	 * 取得默认的批注
	 * 
	 * @return
	 */
	public String getDefaultComment() {
		return defaultComment;
	}

	/**
	 * 设置默认批注
	 * 
	 * @param defaultComment
	 */
	public void setDefaultComment(String defaultComment) {
		this.defaultComment = defaultComment;
	}

	/**
	 * 是否为必须签字
	 * 
	 * @return
	 */
	public boolean isMandatory() {
		return mandatory;
	}

	/**
	 * 设置是否为必须签字
	 * 
	 * @param mandatory
	 */
	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	/**
	 * 取得签字样式
	 * 
	 * @return
	 */
	public String getSignStyle() {
		return signStyle;
	}

	/**
	 * 设置签字样式
	 * 
	 * @param signStyle
	 */
	public void setSignStyle(String signStyle) {
		this.signStyle = signStyle;
	}
}
